/*
 * A titled section whose content expands and collapses when its parent view is tapped. Every
 * constructor inflates the same layout into itself and binds the header, arrow and content area.
 * show fills the header and content and installs the tap handler, while hide empties the content
 * and hides the whole section.
 */
package com.solviren.android.ace.ui.infosheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.solviren.android.ace.ExpandCollapseAnimation;
import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public class CollapsibleView extends LinearLayout {

    @Bind(R.id.cv_header_text)
    AceTextView mHeaderTextView;

    @Bind(R.id.cv_open_button)
    AceTextView mButton;

    @Bind(R.id.cv_content_area)
    LinearLayout mContentArea;

    public CollapsibleView(Context context) {
        super(context);
        init();
    }

    public CollapsibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public CollapsibleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.info_sheet_collapsible_view, this, true);
        ButterKnife.bind(this, layout);
    }

    public void hide() {
        hideContentArea();
        setVisibility(GONE);
    }

    public void show(int titleResId, final View contentView) {
        setVisibility(VISIBLE);
        mHeaderTextView.setText(getResources().getString(titleResId));
        // Earlier content is removed first, so repeated show calls replace the content rather than
        // stacking views.
        mContentArea.removeAllViews();
        if (contentView != null) {
            mContentArea.addView(contentView);
        }
        mButton.setText(R.string.sym_down_arrow);

        if(contentView != null) {
            ((View)getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContentArea.getVisibility() == GONE) {
                        // Measuring with the parent's width as an upper bound and an unbounded
                        // height gives the content's natural height, which becomes the target
                        // height of the expand animation.
                        contentView.measure(MeasureSpec.makeMeasureSpec(v.getWidth(),
                                MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        ExpandCollapseAnimation.expand(mContentArea, contentView.getMeasuredHeight());
                        mButton.setText(R.string.sym_up_arrow);
                    } else {
                        ExpandCollapseAnimation.collapse(mContentArea);
                        mButton.setText(R.string.sym_down_arrow);
                    }
                }
            });
        }
    }

    private void hideContentArea() {
        mContentArea.removeAllViews();
        mContentArea.setVisibility(GONE);
    }

}
