// Stand-in for the Google Play services Wearable data layer (Play services are not on Maven Central,
// and the real layer needs a paired phone and watch): carries messages and data items between the
// app's two sides inside one process, so the phone's and the watch's own code both run. Each
// created WearableListenerService is one node (the app on one device); a client built from such a
// service belongs to its node, any other client to the local device, which no one lists. Messages
// go to the listener service of the node they are sent to, data items to the listener services of
// all nodes, both on the main thread. There is one layer per application.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Data items are kept only in memory for the life of the process, unlike the library's data layer,
 * which stores them on the device and syncs them to the other nodes.
 */
final class DataLayer {

    /** The string array resource a device's app declares its capabilities in. */
    private static final String CAPABILITIES_ARRAY = "android_wear_capabilities";

    private static final Map<Context, DataLayer> sLayers = new WeakHashMap<>();
    private static final SecureRandom sRandom = new SecureRandom();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mLocalNodeId = newNodeId();
    private final Map<Context, NodeEntry> mNodes = new LinkedHashMap<>();
    private final Map<Uri, DataMap> mItems = new HashMap<>();
    private final List<Registration> mRegistrations = new ArrayList<>();

    private DataLayer() {
    }

    static DataLayer of(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (sLayers) {
            DataLayer layer = sLayers.get(application);
            if (layer == null) {
                layer = new DataLayer();
                sLayers.put(application, layer);
            }
            return layer;
        }
    }

    private static String newNodeId() {
        return String.format("%08x", sRandom.nextInt());
    }

    private static Set<String> readCapabilities(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(CAPABILITIES_ARRAY, "array", context.getPackageName());
        if (id == 0) {
            return Collections.emptySet();
        }
        return new HashSet<>(Arrays.asList(resources.getStringArray(id)));
    }

    synchronized void join(WearableListenerService service) {
        mNodes.put(service, new NodeEntry(newNodeId(), readCapabilities(service)));
        notifyCapabilityChanges();
    }

    synchronized void leave(WearableListenerService service) {
        mNodes.remove(service);
        notifyCapabilityChanges();
    }

    private NodeEntry ownNode(GoogleApiClient client) {
        return mNodes.get(client.getContext());
    }

    private String sourceNodeId(GoogleApiClient client) {
        NodeEntry own = ownNode(client);
        return own != null ? own.mId : mLocalNodeId;
    }

    synchronized List<Node> connectedNodes(GoogleApiClient client) {
        List<Node> nodes = new ArrayList<>();
        if (client.isConnected()) {
            NodeEntry own = ownNode(client);
            for (NodeEntry node : mNodes.values()) {
                if (node != own) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    /**
     * A disconnected client or an id that no node has drops the message silently, and the result
     * carries nothing to show it, whereas the library's SendMessageResult reports this through
     * getStatus() and also gives a request id.
     */
    synchronized void sendMessage(GoogleApiClient client, String nodeId, final String path, byte[] data) {
        if (!client.isConnected()) {
            return;
        }
        final byte[] body = data != null ? data.clone() : null;
        for (Map.Entry<Context, NodeEntry> node : mNodes.entrySet()) {
            if (node.getValue().mId.equals(nodeId)) {
                final WearableListenerService target = (WearableListenerService) node.getKey();
                deliver(target, new Runnable() {
                    @Override
                    public void run() {
                        target.onMessageReceived(new MessageEvent() {
                            @Override
                            public String getPath() {
                                return path;
                            }

                            @Override
                            public byte[] getData() {
                                return body;
                            }
                        });
                    }
                });
            }
        }
    }

    synchronized void putDataItem(GoogleApiClient client, PutDataRequest request) {
        if (!client.isConnected()) {
            return;
        }
        Uri uri = new Uri.Builder().scheme("wear").authority(sourceNodeId(client)).path(request.mPath).build();
        // An item put again with the same content is no change, so no listener hears of it.
        if (request.mDataMap.equals(mItems.get(uri))) {
            return;
        }
        mItems.put(uri, request.mDataMap.copy());
        for (Context node : mNodes.keySet()) {
            final WearableListenerService target = (WearableListenerService) node;
            final Item item = new Item(uri, request.mDataMap.copy());
            deliver(target, new Runnable() {
                @Override
                public void run() {
                    target.onDataChanged(new DataEventBuffer(Collections.singletonList(item)));
                }
            });
        }
    }

    synchronized void addCapabilityListener(GoogleApiClient client, CapabilityApi.CapabilityListener listener,
                                            String capability) {
        Registration registration = new Registration(client, listener, capability);
        registration.mNodes = nodesWithCapability(client, capability);
        mRegistrations.add(registration);
    }

    private Set<Node> nodesWithCapability(GoogleApiClient client, String capability) {
        Set<Node> nodes = new LinkedHashSet<>();
        NodeEntry own = ownNode(client);
        for (NodeEntry node : mNodes.values()) {
            if (node != own && node.mCapabilities.contains(capability)) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /** Tells each listener whose set of capable nodes changed; a disconnected client's listeners are dropped. */
    private void notifyCapabilityChanges() {
        for (Iterator<Registration> it = mRegistrations.iterator(); it.hasNext(); ) {
            final Registration registration = it.next();
            if (!registration.mClient.isConnected()) {
                it.remove();
                continue;
            }
            Set<Node> nodes = nodesWithCapability(registration.mClient, registration.mCapability);
            if (nodes.equals(registration.mNodes)) {
                continue;
            }
            registration.mNodes = nodes;
            final Set<Node> capable = Collections.unmodifiableSet(nodes);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    registration.mListener.onCapabilityChanged(new CapabilityInfo() {
                        @Override
                        public Set<Node> getNodes() {
                            return capable;
                        }
                    });
                }
            });
        }
    }

    /** Runs the delivery on the main thread if the target service is still a node then. */
    private void deliver(final WearableListenerService target, final Runnable delivery) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DataLayer.this) {
                    if (!mNodes.containsKey(target)) {
                        return;
                    }
                }
                delivery.run();
            }
        });
    }

    static final class NodeEntry implements Node {

        final String mId;
        final Set<String> mCapabilities;

        NodeEntry(String id, Set<String> capabilities) {
            mId = id;
            mCapabilities = capabilities;
        }

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String toString() {
            return "Node{" + mId + "}";
        }
    }

    static final class Item implements DataItem {

        final Uri mUri;
        final DataMap mDataMap;

        Item(Uri uri, DataMap dataMap) {
            mUri = uri;
            mDataMap = dataMap;
        }

        @Override
        public Uri getUri() {
            return mUri;
        }
    }

    private static final class Registration {

        final GoogleApiClient mClient;
        final CapabilityApi.CapabilityListener mListener;
        final String mCapability;
        Set<Node> mNodes;

        Registration(GoogleApiClient client, CapabilityApi.CapabilityListener listener, String capability) {
            mClient = client;
            mListener = listener;
            mCapability = capability;
        }
    }

    /** A result that is there at once; its callback still comes on the main thread. */
    static final class ReadyResult<R extends Result> extends PendingResult<R> {

        private final R mResult;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        ReadyResult(R result) {
            mResult = result;
        }

        /**
         * Returns at once on any thread, while the library's await() throws IllegalStateException
         * when called on the main thread.
         */
        @Override
        public R await() {
            return mResult;
        }

        /**
         * Posts the callback on every call, even after await(), while the library's result can be
         * consumed only once and a later await() or setResultCallback() throws
         * IllegalStateException.
         */
        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(mResult);
                }
            });
        }
    }

    static final class DataApiImpl implements DataApi {

        @Override
        public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            of(client.getContext()).putDataItem(client, request);
            return new ReadyResult<DataItemResult>(new DataItemResult() {
            });
        }
    }

    static final class MessageApiImpl implements MessageApi {

        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path,
                                                            byte[] data) {
            of(client.getContext()).sendMessage(client, nodeId, path, data);
            return new ReadyResult<SendMessageResult>(new SendMessageResult() {
            });
        }
    }

    static final class NodeApiImpl implements NodeApi {

        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            final List<Node> nodes = Collections.unmodifiableList(of(client.getContext()).connectedNodes(client));
            return new ReadyResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
                @Override
                public List<Node> getNodes() {
                    return nodes;
                }
            });
        }
    }

    static final class CapabilityApiImpl implements CapabilityApi {

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, CapabilityListener listener,
                                                 String capability) {
            of(client.getContext()).addCapabilityListener(client, listener, capability);
            return new ReadyResult<>(new Status());
        }
    }
}
