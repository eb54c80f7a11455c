/*
 * Hosts a single FullScreenImageFragment that shows a list of images full screen, starting at a
 * chosen index. createIntent serializes the image list to JSON with Gson and puts it in the intent
 * extras together with the index, under the fragment's keys. createFragment reads both values back
 * to build the fragment. The fragment reports back taps through onBackClick, and the activity
 * gives its application state as the full-page image component.
 */
package com.solviren.android.ace.ui.infosheet.images;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.solviren.android.ace.SingleFragmentActivity;
import com.solviren.android.ace.address.ImageInfo;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ApplicationState;
import com.solviren.android.common.marshalling.GsonMarshaller;

import java.util.List;

public class FullScreenImageActivity extends SingleFragmentActivity implements FullScreenImageCallbacks, AppStatusKeeper.AppStateProvider {

    public static Intent createIntent(Context context, List<ImageInfo> imageInfoList, int index) {
        Intent intent = new Intent(context, FullScreenImageActivity.class);
        String payload = GsonMarshaller.getInstance().marshal(imageInfoList);
        // Both extras use the fragment's own key constants, which newInstance also uses for its
        // arguments.
        intent.putExtra(FullScreenImageFragment.IMAGE_INFO_EXTRA_TAG, payload).putExtra(FullScreenImageFragment.ACTIVE_IMAGE_INDEX_TAG, index);

        return intent;
    }

    @Override
    public void onBackClick() {
        // Finishes with RESULT_OK so the caller receives a normal result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, in either portrait direction depending on the user's
        // rotation setting.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    @Override
    protected FullScreenImageFragment createFragment() {
        // A missing index falls back to 0, which is the first image.
        return FullScreenImageFragment.newInstance(getIntent()
                .getStringExtra(FullScreenImageFragment.IMAGE_INFO_EXTRA_TAG), getIntent()
                .getIntExtra(FullScreenImageFragment.ACTIVE_IMAGE_INDEX_TAG, 0));
    }

    @Override
    public ApplicationState getAppState() {
        return ApplicationState.of(ApplicationState.Component.FULL_PAGE_IMAGE);
    }
}
