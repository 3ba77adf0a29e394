/*
 * A form field that shows a photo in a Fresco drawee, with a label and a spinner, and holds the
 * chosen image as a Uri. The drawn image and the stored value are set separately: setImageURI only
 * changes what is shown, while setValue decides what checkSubmit and getValue report. Submission
 * passes once any Uri is stored, and the required flag is not consulted.
 */
package uk.co.soldaria.dynamicforms.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.soldaria.R;

public class DynamicFormImageView extends FrameLayout implements IDynamicFormView {

    private boolean mRequired = false;
    /**
     * This is null until setValue is called, and null means no image has been chosen.
     */
    private Uri mValue;
    private final SimpleDraweeView mPhotoImageView;
    private final TextView mLabelTextView;
    private final ProgressBar mProgressView;

    public DynamicFormImageView(Context context) {
        this(context, null);
    }

    public DynamicFormImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicFormImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with attachToRoot set to true adds the layout's children to this FrameLayout,
        // so the returned view is this layout and the lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_photo, this, true);
        mLabelTextView = view.findViewById(R.id.label);
        mPhotoImageView = view.findViewById(R.id.photo);
        mProgressView = view.findViewById(R.id.progress);

        // Before loading, the drawee shows a centred camera placeholder. While loading it shows a
        // progress bar drawable, and if loading fails it shows a broken-image icon. Loaded images
        // are scaled to fit inside the view.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFailureImage(AppCompatResources.getDrawable(getContext(), R.drawable.ic_broken_image))
                .setFailureImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceholderImage(AppCompatResources.getDrawable(getContext(), R.drawable.ic_camera))
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER)
                .setProgressBarImage(new ProgressBarDrawable())
                .build();
        mPhotoImageView.setHierarchy(hierarchy);
    }

    @Override
    public boolean isRequired() {
        return this.mRequired;
    }

    @Override
    public void setRequired(boolean required) {
        this.mRequired = required;
    }

    @Override
    public boolean checkSubmit() {
        return this.mValue != null;
    }

    @Override
    public String getValue() {
        // This returns null, not an empty string, when no image is stored.
        if (mValue != null) {
            return mValue.toString();
        }
        return null;
    }

    public void setValue(Uri value) {
        mValue = value;
    }

    public void setText(String value) {
        mLabelTextView.setText(value);
        // A null or empty label hides the TextView with GONE, so it takes no space in the layout.
        mLabelTextView.setVisibility(!TextUtils.isEmpty(value)
                ? View.VISIBLE
                : View.GONE);
    }

    public void setImageURI(Uri uri) {
        Log.v("setImageURI", "uri: " + uri.toString());
        mPhotoImageView.setImageURI(uri);
    }

    public void setIndeterminateProgress(boolean show) {
        mProgressView.setVisibility(show
                ? View.VISIBLE
                : View.GONE);
    }

}
