/*
 * Shows an airport delay as three lines of formatted text: the average delay, the reason, and the
 * provider with the update time. Each instance owns a presenter, hands itself to it on attach and
 * withdraws on detach, and the presenter calls setDelay with each response. Tapping the provider
 * line asks the presenter to fetch again. Layout attributes are applied before the child layout is
 * inflated and bound.
 */
package com.solviren.android.ace.ui.infosheet;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import com.solviren.android.ace.R;
import com.solviren.android.ace.details.airport.AirportDelay;
import com.solviren.android.ace.ui.ViewUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.squareup.phrase.Phrase;

import java.util.Locale;

import org.joda.time.DateTime;

public class AirportDelayView extends LinearLayout {

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    @Bind(R.id.average)
    protected TextView mAverageTextView;

    @Bind(R.id.provider)
    protected TextView mProviderTextView;

    @Bind(R.id.reason)
    protected TextView mReasonTextView;

    private AirportDelayPresenter mPresenter = new AirportDelayPresenter();

    public AirportDelayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirportDelayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before inflation, so gravity, orientation, background and padding
        // come from the XML where given, and from the defaults below otherwise.
        initLayoutAttributes(attrs);
        inflateChildren(context);
    }

    private CharSequence buildAverageText(AirportDelay delay) {
        // The warning colour covers whatever getAverage returns when given the unknown text,
        // whether that is a real average or the fallback.
        String unknown = getString(R.string.unknown);
        return Phrase.from(this, R.string.details_airport_delay_average_phrase)
                .put("average", buildWarningText(delay.getAverage(unknown)))
                .format();
    }

    private CharSequence buildProviderText(CharSequence provider, DateTime time) {
        return Phrase.from(this, R.string.details_airport_delay_provider_phrase)
                .put("provider", provider)
                .put("time", timeToString(time))
                .format();
    }

    private CharSequence buildReasonText(AirportDelay delay) {
        String unknown = getString(R.string.unknown);
        // Here the colour is put on the fallback before it is passed in, so any other text
        // getReason returns carries no span from this method.
        return Phrase.from(this, R.string.details_airport_delay_reason_phrase)
                .put("reason", delay.getReason(buildWarningText(unknown)))
                .format();
    }

    private Spannable buildWarningText(CharSequence string) {
        return setTextColor(getColor(R.color.fire_island), string);
    }

    private int getColor(int id) {
        return getResources().getColor(id);
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    private void inflateChildren(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_airport_delay, this, true);
        ButterKnife.bind(this);
    }

    private void initLayoutAttributes(AttributeSet attrs) {
        int defaultGravity = Gravity.BOTTOM;
        // Each attribute is looked up by its plain name with the fallback supplied; for example,
        // with no gravity attribute this gives Gravity.BOTTOM.
        setGravity(ViewUtil.getAttributeIntValue(attrs, "gravity", defaultGravity));

        int defaultOrientation = LinearLayout.VERTICAL;
        setOrientation(ViewUtil.getAttributeIntValue(attrs, "orientation", defaultOrientation));

        int backgroundDefault = R.drawable.details_section_border;
        int backgroundId = ViewUtil.getAttributeResourceValue(attrs, "background", backgroundDefault);
        setBackgroundResource(backgroundId);

        int defaultPadding = R.dimen.info_sheet_large_padding;
        // The padding fallback is the dimension resolved to pixels, and it is applied equally to
        // all four sides through the private overload.
        setPadding(ViewUtil.getAttributeIntValue(attrs, "padding", ViewUtil.getDimensionPixelSize(this, defaultPadding)));
    }

    /**
     * Callers start a fetch through this presenter with a URL and provider, since the view itself
     * only triggers refreshes.
     */
    public AirportDelayPresenter getPresenter() {
        return mPresenter;
    }

    private void setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    private Spannable setTextColor(int color, CharSequence text) {
        Spannable spannable = new SpannableString(text);
        // The span covers the whole text and is inclusive at both ends.
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    public void setDelay(AirportDelay airportDelay, CharSequence provider, DateTime dateTime) {
        ParamUtil.validateParamNotBlank(provider);
        mAverageTextView.setText(buildAverageText(airportDelay));
        mReasonTextView.setText(buildReasonText(airportDelay));
        mProviderTextView.setText(buildProviderText(provider, dateTime));
    }

    private String timeToString(DateTime date) {
        // Follows the device's 12- or 24-hour setting, then lowercases with a fixed locale, e.g.
        // "3:45 PM" becomes "3:45 pm".
        return DateFormat.getTimeFormat(getContext()).format(date.toDate()).toLowerCase(Locale.ROOT);
    }

    @OnClick(R.id.provider)
    protected void onUpdateTimeClicked() {
        mPresenter.onUpdateTimeClicked();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching gives the presenter a target for later responses; detaching clears it before
        // the superclass teardown.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        mPresenter.dropView(this);
        super.onDetachedFromWindow();
    }

}
