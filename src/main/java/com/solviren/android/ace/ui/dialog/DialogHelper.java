/*
 * Creates and tracks Android dialogs for one activity: each public entry point returns a small
 * builder, and the builder's show() builds the dialog, shows it and returns a string tag. That tag
 * is the handle for later calls. dismissDialog, the button enable/disable methods and setIcon look
 * the dialog up by tag in one of two static maps, one for loading fragments and one for
 * alert-style dialogs. Because the maps and the tag counter are static, every helper instance
 * shares them, so a tag issued through one helper works through another. Confirm, message, custom
 * and non-dismissible dialogs remove their own map entry when dismissed, and user actions reach
 * the caller through the listener interfaces declared here.
 */
package com.solviren.android.ace.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solviren.android.ace.R;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

/**
 * Instances come only from forActivity, and each one is bound to a single activity for its
 * context, resources and fragment manager.
 */
public class DialogHelper {

    /**
     * Used only for loading dialogs, which are fragments and must be added through a fragment
     * transaction.
     */
    private final FragmentManager mFragmentManager;
    private final Activity mActivity;
    private final Resources mResources;
    /**
     * The activity's simple class name; every tag this helper generates starts with it.
     */
    private final String mTagNamePrefix;
    /**
     * Loading fragments keyed by tag. dismissDialog checks this map before the alert map.
     */
    private static Map<String, LoadingDialog> sLoadingDialogFragmentByTag = new WeakHashMap<>();
    /**
     * Alert-style dialogs keyed by tag, used by dismissDialog, the button enable/disable methods
     * and setIcon.
     */
    private static Map<String, AlertDialog> sAlertDialogByTag = new WeakHashMap<>();
    /**
     * Process-wide counter appended to the prefix. getAndIncrement gives concurrent callers
     * distinct numbers, so tags never repeat within the process, even across helpers for
     * activities with the same class name.
     */
    private static AtomicInteger UNIQUE_TAG_ID_GENERATOR = new AtomicInteger();

    /**
     * Takes a FragmentActivity rather than a plain Activity because loading dialogs need its
     * support fragment manager.
     */
    private DialogHelper(final FragmentActivity activity) {
        mFragmentManager = activity.getSupportFragmentManager();
        mActivity = activity;
        mResources = activity.getResources();
        mTagNamePrefix = activity.getClass().getSimpleName();
    }

    /**
     * Gives all three buttons one ColorStateList: enabled buttons use the readable-on-light color,
     * and disabled buttons keep the disabled color the positive button already had. It must run
     * after the dialog is shown, because an AlertDialog's buttons exist only from then on.
     */
    @SuppressWarnings("deprecation") //uses getResources().getColor(int)
    static void applyAlertDialogTheme(AlertDialog dialog) {
        int readableTextColor = dialog.getContext().getResources().getColor(R.color.readable_on_light_background);
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled }, // disabled
                new int[] { android.R.attr.state_enabled } // enabled
        };
        // Looks up the positive button's color for the disabled state. If its list has no match
        // for that state, the readable color is returned, so disabled and enabled would then look
        // the same.
        int color1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE).getTextColors().getColorForState(states[0],
                                                                                                        readableTextColor);

        int[] colors = new int[] {
                color1,
                readableTextColor,
        };
        // Row i of states pairs with entry i of colors: disabled gets color1 and enabled gets the
        // readable color. ColorStateList picks the first row that matches, so the order matters.
        ColorStateList colorStateList = new ColorStateList(states, colors);
        // The same list goes on all three buttons, so they always share colors in both states.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colorStateList);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorStateList);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(colorStateList);
    }

    /**
     * Builds, shows and registers a two-button ConfirmDialog, returning its tag. The positive
     * button maps to onUserConfirm, the negative to onUserCancel, and other dismissals to
     * onUserDismiss.
     */
    private String buildConfirmDialog(final String title,
                                      final String message,
                                      final String symbol,
                                      final String confirmText,
                                      final String cancelText,
                                      final boolean cancelable,
                                      final ConfirmationDialogListener listener) {

        final ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                listener.onUserConfirm();
            }
        });
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                listener.onUserCancel();
            }
        });

        // Drops the map entry however the dialog closes, including through dismissDialog. The tag
        // is read from the dialog at dismissal time, by which point setTag below has run.
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                sAlertDialogByTag.remove(confirmDialog.getTag());
            }
        });

        // This path is separate from the two button callbacks and is reported to the caller as
        // onUserDismiss.
        confirmDialog.setOnUserDismissListener(new ConfirmDialog.OnUserDismissListener() {
            @Override

            public void onDismiss() {
                listener.onUserDismiss();
            }
        });

        confirmDialog.setTitle(title);
        confirmDialog.setMessage(message);
        confirmDialog.setIcon(symbol);

        // Shown before the tag and cancelable flag are applied; buildMessageDialog applies them in
        // the opposite order.
        confirmDialog.show();

        confirmDialog.setTag(generateTag());

        confirmDialog.setCancelable(cancelable);
        // Registered after showing, so dismissDialog and the button methods can find the dialog by
        // the returned tag.
        sAlertDialogByTag.put(confirmDialog.getTag(), confirmDialog);
        return confirmDialog.getTag();
    }

    /**
     * Shows a titled list whose rows are adapter entries in the given order. A row click reports
     * the index and label of that row, and canceling reports onUserDismiss.
     */
    private String buildListDialog(final String title, final List<String> entriesInOrder, final ListDialogListener onClickListener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.styled_simple_list_item_1);
        adapter.addAll(entriesInOrder);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // which is the clicked row index. The bounds check keeps get() from throwing for
                // an index outside the copied list; such a click is logged and the listener is not
                // called.
                if (which >= 0 && which < entriesInOrder.size()) {
                    onClickListener.onEntrySelected(which, entriesInOrder.get(which));
                } else {
                    // this is unexpected
                    ErrorConditionLogger.logException(new ErrorLoggingException("clicked on position outside list"));
                }
            }
        });
        builder.setTitle(title);
        // builder.show() both creates and shows the dialog, and the theme is applied afterwards
        // because the buttons exist only once it is shown.
        final AlertDialog dialog = builder.show();

        // Only cancellation, such as the back key, reaches onUserDismiss; a row click reports just
        // onEntrySelected.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                onClickListener.onUserDismiss();

            }
        });

        // Unlike the ConfirmDialog-based dialogs, the tag is kept only in the map, not on the
        // dialog itself.
        final String tag = generateTag();
        sAlertDialogByTag.put(tag, dialog);
        applyAlertDialogTheme(dialog);
        return tag;
    }

    /**
     * Loading dialogs are fragments, so they go through the fragment manager and are tracked in
     * their own map. A null cancelListener becomes LoadingDialog's no-op default.
     */
    private String buildLoadingDialog(final String message, final LoadingDialog.CancelListener cancelListener) {
        final LoadingDialog loadingDialogFragment = new LoadingDialog().setMessage(message).setCancelListener
                (cancelListener);
        final String tag = generateTag();
        // Added under the same tag it is tracked by, and committed allowing state loss so it can
        // be shown even after the activity has saved its state.
        loadingDialogFragment.showAllowStateLoss(mFragmentManager, tag);
        sLoadingDialogFragmentByTag.put(tag, loadingDialogFragment);
        return tag;
    }

    /**
     * Builds a dialog with a single confirm button and tracks it by tag so it can be dismissed later.
     */
    private String buildMessageDialog(final String title,
                                      final String message,
                                      final String symbol,
                                      final String confirmText,
                                      final boolean cancelable,
                                      final MessageDialogListener listener) {
        // Only a positive button is set, so onConfirm is the sole button callback; any other way
        // of closing is reported as onUserDismiss.
        final ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                listener.onConfirm();
            }
        });
        confirmDialog.setOnUserDismissListener(new ConfirmDialog.OnUserDismissListener() {
            @Override
            public void onDismiss() {
                listener.onUserDismiss();
            }
        });
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                sAlertDialogByTag.remove(confirmDialog.getTag());
            }
        });

        confirmDialog.setTitle(title);
        confirmDialog.setMessage(message);
        confirmDialog.setIcon(symbol);
        confirmDialog.setCancelable(cancelable);
        // Here the tag is set before show, so it is on the dialog before any dismissal can happen.
        confirmDialog.setTag(generateTag());
        confirmDialog.show();
        sAlertDialogByTag.put(confirmDialog.getTag(), confirmDialog);
        return confirmDialog.getTag();
    }

    /**
     * Prefix plus the next counter value. For example, with the counter at 7 in a helper for
     * MainActivity, the result is "MainActivity7" and the next call gives "MainActivity8".
     */
    private String generateTag() {
        return mTagNamePrefix + UNIQUE_TAG_ID_GENERATOR.getAndIncrement();
    }

    /**
     * Resolves both string ids right away and hands the text to the String overload.
     */
    public ConfirmationDialogBuilder cancelConfirmDialog(final int titleId, final int messageId) {
        return cancelConfirmDialog(mResources.getString(titleId), mResources.getString(messageId));
    }

    /**
     * Confirmation dialog whose confirm button reads "try again"; respond to it through a {@link ConfirmationDialogListener}.
     */
    public ConfirmationDialogBuilder cancelRetryDialog(final int titleId, final int messageId) {
        return cancelRetryDialog(mResources.getString(titleId), mResources.getString(messageId));
    }

    /**
     * whichButttons is one of the DialogInterface.BUTTON_* constants. Unknown tags, tags of
     * dismissed dialogs and loading-dialog tags are ignored.
     */
    public void disableDialogInterfaceButton(final String tag, final int whichButttons) {
        if (sAlertDialogByTag.containsKey(tag)) {
            sAlertDialogByTag.get(tag).getButton(whichButttons).setEnabled(false);
        }
    }

    /**
     * Finds the tag in the loading map first, then the alert map. Removing the entry before
     * dismissing means a second call with the same tag finds nothing and dismisses nothing.
     */
    public void dismissDialog(final String tag) {
        if (sLoadingDialogFragmentByTag.containsKey(tag)) {
            // remove() returns the tracked fragment, so dropping the entry and dismissing the
            // fragment happen in one step.
            sLoadingDialogFragmentByTag.remove(tag).dismissAllowStateLoss();
        } else if (sAlertDialogByTag.containsKey(tag)) {
            // The dialog's own dismiss listener then removes the same tag again, which has no
            // further effect.
            sAlertDialogByTag.remove(tag).dismiss();
        } else {
            String msg = "was unable to dismiss dialog ";
            msg += tag;
            msg += " no matching dialog found";
        }
    }

    /**
     * Counterpart of disableDialogInterfaceButton, with the same lookup rules.
     */
    public void enableDialogInterfaceButton(final String tag, final int whichButtons) {
        if (sAlertDialogByTag.containsKey(tag)) {
            sAlertDialogByTag.get(tag).getButton(whichButtons).setEnabled(true);
        }
    }

    /**
     * @see com.solviren.android.ace.ui.dialog.DialogHelper.ListDialogListener
     * @see com.solviren.android.ace.ui.dialog.DialogHelper.ListDialogBuilder
     */
    public ListDialogBuilder listDialog(final int titleresId) {
        return listDialog(mActivity.getString(titleresId));
    }

    public LoadingDialogBuilder loadingDialog(final int messageId) {
        return loadingDialog(mResources.getString(messageId));
    }

    /**
     * This dialog will only have a single confirm button.
     */
    public MessageDialogBuilder messageDialog(final int titleId, final int messageId) {
        return messageDialog(mResources.getString(titleId), mResources.getString(messageId));
    }

    /**
     * This dialog is not dismissed by the back button; its buttons dismiss it only when configured to.
     */
    public NonDismissableDialogBuilder nonDismissibleDialog(final int titleId, final int messageId) {
        return nonDismissibleDialog(mResources.getString(titleId), mResources.getString(messageId));
    }

    /**
     * Wraps the bitmap with this activity's resources so it is drawn at the screen's density.
     * Loading dialogs and unknown tags are ignored.
     */
    public void setIcon(String tag, Bitmap icon) {
        if (sAlertDialogByTag.containsKey(tag)) {
            sAlertDialogByTag.get(tag).setIcon(new BitmapDrawable(mResources, icon));
        }
    }

    /**
     * No-op listener that MessageDialogBuilder.show() uses when the caller passes none.
     */
    private static class DefaultMessageDialogListener implements MessageDialogListener {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onUserDismiss() {
        }
    }

    /**
     * Receives the user's response to a confirmation dialog: confirm, cancel, or dismissal without a button press.
     */
    public interface ConfirmationDialogListener {
        /** called when the user is dismissing the dialog using the configured "confirm" button */
        void onUserConfirm();

        /** called when the user is dismissing the dialog using the configured "cancel" button */
        void onUserCancel();

        /** called when the user dismisses the dialog by some means other than a button press, such as a back button or cancel event. */
        void onUserDismiss();
    }

    /**
     * Listener for a list dialog; the selected entry is reported with its index in the list passed to the builder.
     */
    public interface ListDialogListener {
        /** the user canceled this dialog without selecting an entry */
        void onUserDismiss();

        /** the user selected the entry at the given index */
        void onEntrySelected(int choiceIndex, String choiceLabel);
    }

    /**
     * Listener for dialogs from customDialog. Button clicks go to the OnClickListeners given to
     * withDialogButton, not here.
     */
    public interface CustomDialogListener {

        /**
         * called when the user dismisses the dialog
         */
        void onUserDismiss();
    }

    /**
     * Listener for dialogs from messageDialog, which have only a confirm button.
     */
    public interface MessageDialogListener {
        /**
         * called when the user dismisses the dialog without pressing the confirm button
         *
         * @see ConfirmationDialogListener#onUserDismiss()
         */
        void onUserDismiss();

        /**
         * called when the user presses the confirm button
         */
        void onConfirm();
    }

    /**
     * Listener for a dialog that is closed only through its buttons or programmatically. Each button reports its press here, whether or not it was
     * configured to dismiss the dialog.
     */
    public interface NonDismissableDialogListener {
        /** the user elected to click the positive button for this dialog */
        void onPositiveButtonPressed();

        /**
         * Called on each neutral click, after the dialog has been dismissed if that button was set
         * to dismiss.
         */
        void onNeutralButtonPressed();

        /**
         * Called on each negative click, after the dialog has been dismissed if that button was
         * set to dismiss.
         */
        void onNegativeButtonPressed();

        /**
         * Receives the key code and event of a back press. The builder does not call this itself;
         * it hands the listener to the dialog through setBackPressedListener before showing it.
         */
        void onBackButtonPressed(int keyCode, KeyEvent event);
    }

    /**
     * The builder turns a blank or whitespace-only message into null.
     */
    public ConfirmationDialogBuilder cancelConfirmDialog(final String title, final String message) {
        return new ConfirmationDialogBuilder(title, message);
    }

    public ConfirmationDialogBuilder cancelRetryDialog(final String title, final String message) {
        // Like cancelConfirmDialog, except the confirm text is the try_again string; the cancel
        // text stays the default.
        return new ConfirmationDialogBuilder(title, message).confirmText(R.string.try_again);
    }

    public ListDialogBuilder listDialog(final String title) {
        return new ListDialogBuilder(title);
    }

    public LoadingDialogBuilder loadingDialog(final String message) {
        return new LoadingDialogBuilder(message);
    }

    public MessageDialogBuilder messageDialog(final String title, final String message) {
        return new MessageDialogBuilder(title, message);
    }

    /**
     * Takes CharSequence so styled text can be used. The builder rejects a null title or message.
     */
    public NonDismissableDialogBuilder nonDismissibleDialog(final CharSequence title, final CharSequence message) {
        return new NonDismissableDialogBuilder(title, message);
    }

    /**
     * Each call makes a new helper, but all helpers share the static tag maps and counter.
     */
    public static DialogHelper forActivity(FragmentActivity activity) {
        return new DialogHelper(activity);
    }

    /**
     * The title id is resolved immediately, and the builder rejects a null view.
     */
    public CustomDialogBuilder customDialog(final int titleId, final View mainView) {
        return new CustomDialogBuilder(titleId, mainView);
    }

    /**
     * Builds a dialog around a custom view. Buttons are added with withDialogButton(); user dismissal is reported through
     * {@link CustomDialogListener#onUserDismiss()}. Keep the returned tag to pass it to dismissDialog(tag).
     */
    public class CustomDialogBuilder {

        /**
         * Created together with the builder, so withDialogButton configures this one dialog
         * directly; every show() call on the same builder reuses it.
         */
        private ConfirmDialog mCustomDialog = new ConfirmDialog(mActivity);
        private View mCustomView;

        private CustomDialogBuilder(final int titleId, final View customView) {
            ParamUtil.validateParamNotNull(customView);
            mCustomDialog.setTitle(mResources.getString(titleId));
            mCustomView = customView;
        }

        /**
         * whichButton is a DialogInterface.BUTTON_* constant. getText rather than getString keeps
         * any styling in the string resource.
         */
        public CustomDialogBuilder withDialogButton(final int whichButton,
                                                    final int resId,
                                                    final DialogInterface.OnClickListener onClickListener) {
            mCustomDialog.setButton(whichButton, mResources.getText(resId), onClickListener);
            return this;
        }

        /**
         * @see com.solviren.android.ace.ui.dialog.DialogHelper.NonDismissableDialogBuilder#show(com.solviren.android.ace.ui.dialog.DialogHelper.NonDismissableDialogListener)
         */
        public String show(final CustomDialogListener listener) {
            ParamUtil.validateParamNotNull(listener);
            mCustomDialog.setView(mCustomView);
            // The tag is set before show, so the dismiss listener can always remove the entry.
            mCustomDialog.setTag(generateTag());
            mCustomDialog.setOnUserDismissListener(new ConfirmDialog.OnUserDismissListener() {
                @Override
                public void onDismiss() {
                    listener.onUserDismiss();
                }
            });
            mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    sAlertDialogByTag.remove(mCustomDialog.getTag());
                }
            });
            mCustomDialog.show();
            // As with the confirm and message dialogs, the dismiss listener removes this entry
            // however the dialog closes.
            DialogHelper.sAlertDialogByTag.put(mCustomDialog.getTag(), mCustomDialog);
            return mCustomDialog.getTag();
        }
    }

    /**
     * Holds only the message; the cancel listener is supplied at show time, and the returned tag
     * is what dismissDialog expects.
     */
    public class LoadingDialogBuilder {
        private final String mMessage;

        private LoadingDialogBuilder(final String message) {
            mMessage = message;
        }

        public String show(final LoadingDialog.CancelListener cancelListener) {
            return buildLoadingDialog(mMessage, cancelListener);
        }

        public String showWithoutExecutingPendingTransactions(final LoadingDialog.CancelListener cancelListener) {
            return buildLoadingDialog(mMessage, cancelListener);
        }
    }

    /**
     * Builds a dialog showing a list of entries in the given order.
     */
    public class ListDialogBuilder {
        /**
         * Null until entries() is called; show() passes the field on as it is.
         */
        List<String> mEntriesInOrder;

        final String mTitle;

        private ListDialogBuilder(final String title) {
            mTitle = title;
        }

        /**
         * The entries are copied, so later changes to the given list do not affect the dialog.
         */
        public ListDialogBuilder entries(final List<String> mutablEntries) {
            // Copies the list. For example, if the caller later adds "D" to a list of A, B, C, the
            // dialog still shows three rows and index 2 still maps to "C".
            mEntriesInOrder = new ArrayList<>(mutablEntries);
            return this;
        }

        /**
         * Each call builds and shows a new dialog with a new tag from the entries held at that
         * moment.
         */
        public String show(final ListDialogListener listener) {
            return buildListDialog(mTitle, mEntriesInOrder, listener);
        }
    }

    /**
     * Simple message dialog builder helper. Defaults to a "OK" confirm.
     */
    public class MessageDialogBuilder {
        final String mTitle;
        final String mMessage;

        /**
         * Null unless symbol() is called, and passed on as it is.
         */
        String mSymbol;
        /** the localized wording to use for the confirm button */
        String mConfirmText;
        /**
         * Starts as true, so back and outside-touch cancellation are allowed unless
         * cancelable(false) is called.
         */
        boolean mCancelable;

        private MessageDialogBuilder(final String title, final String message) {
            mTitle = title;
            mMessage = message;
            // The default confirm text is resolved here, when the builder is created.
            mConfirmText = mResources.getString(R.string.ok);
            mCancelable = true;
        }

        /**
         * Shows this dialog with a listener that does nothing.
         */
        public String show() {
            return show(new DefaultMessageDialogListener());
        }

        /**
         * Whether the dialog can be canceled, e.g. with the back button.
         */
        public MessageDialogBuilder cancelable(final boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Replaces the default OK text; the string is resolved immediately, not at show time.
         */
        public MessageDialogBuilder confirmText(final int localizedStringId) {
            mConfirmText = mResources.getString(localizedStringId);
            return this;
        }

        public MessageDialogBuilder symbol(final int drawableId) {
            mSymbol = mResources.getString(drawableId);
            return this;
        }

        /**
         * Reads the builder's current fields. Calling show twice creates two separate dialogs with
         * different tags.
         */
        public String show(final MessageDialogListener listener) {
            return buildMessageDialog(mTitle, mMessage, mSymbol, mConfirmText, mCancelable, listener);
        }
    }

    /**
     * Builds a dialog with confirm and cancel buttons, configured by name. Defaults to "OK" and "Cancel"; a blank message is shown as none.
     */
    public class ConfirmationDialogBuilder {
        final String mTitle;
        final String mMessage;
        String mSymbol;
        String mConfirmText;
        String mCancelText;
        boolean mCancelable;

        private ConfirmationDialogBuilder(final String title, final String message) {
            mTitle = title;
            // A blank message such as "" or "   " is stored as null, so the dialog is built with
            // no message text.
            mMessage = StringUtils.isBlank(message) ? null : message;
            // Both default button texts are resolved now, and cancelText or confirmText can
            // replace them later.
            mConfirmText = mResources.getString(R.string.ok);
            mCancelText = mResources.getString(R.string.cancel);
            mCancelable = true;
        }

        public ConfirmationDialogBuilder cancelText(final int localizedStringId) {
            mCancelText = mResources.getString(localizedStringId);
            return this;
        }

        public ConfirmationDialogBuilder cancelable(final boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public ConfirmationDialogBuilder confirmText(final int localizedStringId) {
            mConfirmText = mResources.getString(localizedStringId);
            return this;
        }

        /**
         * Each call builds a new dialog from the current field values, so one builder can show
         * several dialogs, each with its own tag.
         */
        public String show(final ConfirmationDialogListener listener) {
            return buildConfirmDialog(mTitle, mMessage, mSymbol, mConfirmText, mCancelText, mCancelable, listener);
        }

        public ConfirmationDialogBuilder symbol(final int drawableId) {
            mSymbol = mResources.getString(drawableId);
            return this;
        }
    }

    /**
     * Builds a dialog with no icon that is closed only through its buttons. All buttons are optional individually, and each can be set to
     * dismiss the dialog when clicked or not.
     */
    public class NonDismissableDialogBuilder {
        private final CharSequence mTitle;
        private final CharSequence mMessage;

        /**
         * A null title means that button is not added to the dialog.
         */
        private CharSequence mPositiveButtonTitle;
        private CharSequence mNeutralButtonTitle;
        private CharSequence mNegativeButtonTitle;
        /**
         * Default false: unless a with...Button call says otherwise, clicking the button leaves
         * the dialog open.
         */
        private boolean mPositiveButtonShouldDismissOnClick;
        private boolean mNeutralButtonShouldDismissOnClick;
        private boolean mNegativeButtonShouldDismissOnClick;

        private NonDismissableDialogBuilder(final CharSequence title, final CharSequence message) {
            // The title and message are validated up front, so show() never sets null text.
            ParamUtil.validateParamsNotNull(title, message);
            mTitle = title;
            mMessage = message;
        }

        /**
         * @see com.solviren.android.ace.ui.dialog.DialogHelper.ListDialogBuilder#show(com.solviren.android.ace.ui.dialog.DialogHelper.ListDialogListener)
         */
        public String show(final NonDismissableDialogListener listener) {
            // The dialog is built, configured and tagged before show(), and registered in the
            // alert map right after it appears.
            final NonDismissibleDialog nonDismissibleDialog = new NonDismissibleDialog(mActivity);
            nonDismissibleDialog.setBackPressedListener(listener);
            nonDismissibleDialog.setTitle(mTitle);
            nonDismissibleDialog.setMessage(mMessage);
            nonDismissibleDialog.setTag(generateTag());

            if (mPositiveButtonTitle != null) {
                // The null click listener is only a placeholder. Real handling is installed in the
                // show listener below, once the Button views exist.
                nonDismissibleDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                               mPositiveButtonTitle,
                                               (DialogInterface.OnClickListener) null);
            }

            if (mNeutralButtonTitle != null) {
                nonDismissibleDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                                               mNeutralButtonTitle,
                                               (DialogInterface.OnClickListener) null);
            }

            if (mNegativeButtonTitle != null) {
                nonDismissibleDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                               mNegativeButtonTitle,
                                               (DialogInterface.OnClickListener) null);
            }

            // the buttons' click listeners are replaced once shown, so a click only dismisses the dialog when configured to
            nonDismissibleDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialogInterface) {

                    // Replaces the button's view-level click handling. This dismisses first when
                    // configured and then reports the press, so the listener runs with the dialog
                    // already dismissed.
                    nonDismissibleDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (mPositiveButtonShouldDismissOnClick) {
                                nonDismissibleDialog.dismiss();
                            }
                            listener.onPositiveButtonPressed();
                        }
                    });

                    nonDismissibleDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (mNeutralButtonShouldDismissOnClick) {
                                nonDismissibleDialog.dismiss();
                            }
                            listener.onNeutralButtonPressed();
                        }
                    });

                    nonDismissibleDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (mNegativeButtonShouldDismissOnClick) {
                                nonDismissibleDialog.dismiss();
                            }
                            listener.onNegativeButtonPressed();
                        }
                    });
                }
            });

            // Removes the tag from the map on any dismissal, whether by a configured button or by
            // dismissDialog.
            nonDismissibleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    sAlertDialogByTag.remove(nonDismissibleDialog.getTag());
                }
            });

            nonDismissibleDialog.show();

            // track it in the appropriate lookup table
            sAlertDialogByTag.put(nonDismissibleDialog.getTag(), nonDismissibleDialog);

            // give the tag back to client
            return nonDismissibleDialog.getTag();
        }

        /**
         * A later call replaces the earlier text and dismiss flag. The text must be non-null.
         */
        public NonDismissableDialogBuilder withNegativeButton(final CharSequence buttonText,
                                                              final boolean shouldDismissDialogOnClick) {
            ParamUtil.validateParamNotNull(buttonText);
            mNegativeButtonTitle = buttonText;
            mNegativeButtonShouldDismissOnClick = shouldDismissDialogOnClick;
            return this;
        }

        /**
         * Resolves the string id now and delegates to the CharSequence overload.
         */
        public NonDismissableDialogBuilder withNegativeButton(final int resId, final boolean shouldDismissDialogOnClick) {
            return withNegativeButton(mResources.getString(resId), shouldDismissDialogOnClick);
        }

        /**
         * A later call replaces the earlier text and dismiss flag. The text must be non-null.
         */
        public NonDismissableDialogBuilder withNeutralButton(final CharSequence buttonText,
                                                             final boolean shouldDismissDialogOnClick) {
            ParamUtil.validateParamNotNull(buttonText);
            mNeutralButtonTitle = buttonText;
            mNeutralButtonShouldDismissOnClick = shouldDismissDialogOnClick;
            return this;
        }

        public NonDismissableDialogBuilder withNeutralButton(final int resId, final boolean shouldDismissDialogOnClick) {
            return withNeutralButton(mResources.getString(resId), shouldDismissDialogOnClick);
        }

        /**
         * A later call replaces the earlier text and dismiss flag. The text must be non-null.
         */
        public NonDismissableDialogBuilder withPositiveButton(CharSequence buttonText,
                                                              final boolean shouldDismissDialogOnClick) {
            ParamUtil.validateParamNotNull(buttonText);
            mPositiveButtonTitle = buttonText;
            mPositiveButtonShouldDismissOnClick = shouldDismissDialogOnClick;
            return this;
        }

        public NonDismissableDialogBuilder withPositiveButton(final int resId, final boolean shouldDismissDialogOnClick) {
            return withPositiveButton(mResources.getString(resId), shouldDismissDialogOnClick);
        }
    }
}
