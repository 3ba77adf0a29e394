package uk.co.soldaria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import dagger.android.support.DaggerFragment;

/**
 * Shows a single photo loaded from a URL.
 * Use the {@link PhotoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PhotoFragment extends DaggerFragment {
	private SimpleDraweeView mImageView;
	private String mUrl;

	/**
	 * The framework recreates fragments through this constructor, so state must travel in
	 * arguments.
	 */
	public PhotoFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment PhotoFragment.
	 */
	public static PhotoFragment newInstance(final String url) {
		// The URL is stored in the arguments so it survives re-creation; creating the fragment
		// without newInstance makes onCreate fail on null arguments.
		final PhotoFragment fragment = new PhotoFragment();
		final Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		mUrl = args.getString("url");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
						 final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_photo, container, false);
		mImageView = view.findViewById(R.id.image);
		// Fits the photo inside the view, shows a progress bar while loading and a broken-image
		// icon if loading fails.
		final GenericDraweeHierarchyBuilder hierarchyBuilder = GenericDraweeHierarchyBuilder.newInstance(getResources())
			.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
			.setFailureImage(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_broken_image))
			.setFailureImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
			.setProgressBarImage(new ProgressBarDrawable())
		;
		mImageView.setHierarchy(hierarchyBuilder.build());
		mImageView.setImageURI(mUrl);
		return view;
	}

	/**
	 * Only valid once the view exists. mUrl is not changed, so a recreated view shows the original
	 * URL again.
	 */
	public void updatePhoto(final String url) {
		mImageView.setImageURI(url);
	}
}
