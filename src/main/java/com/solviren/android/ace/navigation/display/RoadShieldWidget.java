/*
 * Builds a road-shield view made of a background image with an optional centered label on top. The
 * Builder gathers context, screen density, sign type and label. The private constructor sets
 * default properties, lets the sign type override them, then adds the image and, when the label is
 * non-empty, a text view as children. Offsets are given in dp and turned into pixels with the
 * builder's density.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * A simple road shield widget that can contain ramp names.
 */
public class RoadShieldWidget extends RelativeLayout {

    public enum SignType {
        Exit_Sign
    }

    public static class Builder {
        private final SignType mSignType;
        private final Context  mContext;
        private final float mDensity;
        private String mText;

        public Builder(Context context, float density, SignType type){
            // Context and type must be non-null; density and text are not checked, and a null or
            // empty text just means no label.
            ParamUtil.validateParamsNotNull(context, type);
            mContext = context;
            mDensity = density;
            mSignType = type;
        }
        public Builder text(String text){
            mText = text;
            return this;
        }
        public RoadShieldWidget build() {
            return new RoadShieldWidget(this);
        }
    }

    //Properties for the view
    private int mRoadShieldDrawableInt;
    private int mTextColorInt;
    private int mTextOffset;
    private int mTextSize;
    private boolean mTextBold;

    private String mDirectionText;
    private int mDirectionTextColorInt;
    private int mDirectionTextOffset;
    private int mDirectionTextSize;

    private void configureLayout(){
        // The shield fills its parent's width and wraps its height.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    private void configureProperties(Builder builder){
        // An unknown sign type throws, so each new SignType needs a case here.
        switch(builder.mSignType){
            case Exit_Sign:
                mRoadShieldDrawableInt = R.drawable.road_sign_small_1001;
                mTextOffset = 0;
                mTextBold = false;
                mTextSize = 9;
                mTextColorInt = Color.WHITE;
                break;
            default:
                throw new RuntimeException("Unknown type:"+builder.mSignType);
        }
    }

    /**
     * Makes an empty layout with no children; only the Builder path adds the shield image and
     * label.
     */
    public RoadShieldWidget(Context context) {
        super(context);
    }

    private RoadShieldWidget(Builder builder) {
        super(builder.mContext);

        //Defaults for the view
        mRoadShieldDrawableInt = R.drawable.road_sign_small_blank;

        mTextColorInt = Color.BLACK;
        mTextOffset = 10;
        mTextSize = 12;
        mTextBold = true;

        mDirectionText = null;
        mDirectionTextColorInt = Color.BLACK;
        mDirectionTextOffset = 0;
        mDirectionTextSize = 8;


        configureLayout();
        configureProperties(builder);

        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        imageView.setBackground(DeprecationUtil.getDrawable(getContext(), mRoadShieldDrawableInt));
        imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(imageView);



        // Both labels share these params, so each is anchored to the top and centered horizontally
        // over the image.
        final RelativeLayout.LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(ALIGN_PARENT_TOP);
        textLayoutParams.addRule(CENTER_HORIZONTAL);

        if(StringUtils.isNotEmpty(builder.mText)){
            TextView text = new TextView(getContext());
            text.setText(builder.mText);
            text.setTextColor(mTextColorInt);
            // The dp offset becomes pixels rounded to nearest: the default 10 dp at density 2.0
            // gives 20.5, truncated to 20, while an exit sign's 0 gives 0.
            text.setPadding(0, (int)(mTextOffset*builder.mDensity + 0.5f), 0,0);
            text.setLayoutParams(textLayoutParams);
            // TextView.setTextSize(float) takes scaled pixels, so an exit sign's label is 9 sp.
            text.setTextSize(mTextSize);
            if(mTextBold)
                text.setTypeface(Typeface.DEFAULT_BOLD);
            addView(text);
        }
        if(StringUtils.isNotEmpty(mDirectionText)){
            TextView text = new TextView(getContext());
            text.setText(mDirectionText);
            text.setTextColor(mDirectionTextColorInt);
            text.setPadding(0, (int)(mDirectionTextOffset*builder.mDensity + 0.5f), 0,0);
            text.setLayoutParams(textLayoutParams);
            text.setTextSize(mDirectionTextSize);
            addView(text);
        }
    }
}
