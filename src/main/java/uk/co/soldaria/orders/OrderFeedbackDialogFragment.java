/*
 * Shows a titled, closable dialog listing name and value feedback pairs. The feedback list travels
 * through the fragment arguments as a JSON string. newInstance serializes it with Gson, onCreate
 * parses it back and wraps it in AppFeedbackAdapter, and onCreateView binds the title, list and
 * close button. Subclasses can set the same "title" and "feedback" arguments themselves, as
 * OrderCorrectFragment's print feedback dialog does.
 */
package uk.co.soldaria.orders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dagger.android.support.DaggerDialogFragment;

import java.util.ArrayList;

import quavinia.AppFeedback;

import uk.co.soldaria.R;

public class OrderFeedbackDialogFragment extends DaggerDialogFragment implements View.OnClickListener {

    public static OrderFeedbackDialogFragment newInstance(final String title, final ArrayList<AppFeedback> feedback) {
        OrderFeedbackDialogFragment fragment = new OrderFeedbackDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // The list is stored as a JSON string so it fits in the Bundle. The key must match the one
        // onCreate reads.
        args.putString("feedback", new Gson().toJson(feedback));
        fragment.setArguments(args);
        return fragment;
    }

    public static class AppFeedbackAdapter extends BaseAdapter {

        private final Context mContext;
        private final ArrayList<AppFeedback> mItems;

        public AppFeedbackAdapter(final Context context, final ArrayList<AppFeedback> items) {
            mContext = context;
            mItems = items;
        }

        @Override
        public int getCount() {
            // A null list, which Gson returns when the "feedback" argument is absent, shows as an
            // empty list.
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public long getItemId(final int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public AppFeedback getItem(final int i) {
            return mItems.get(i);
        }

        @Override
        public View getView(final int i, View view, final ViewGroup viewGroup) {
            // The row handed back by the ListView is reused, and a new one is inflated only when
            // none is given. Each row shows "name: value", so a null part prints as the text null.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.listitem_order_feedback, viewGroup, false);
            }
            AppFeedback item = getItem(i);
            String name = item.getName();
            String value = item.getValue();
            TextView nameText = view.findViewById(R.id.text);
            nameText.setText(name + ": " + value);
            return view;
        }

    }

    private String mTitle;
    private ArrayList<AppFeedback> mFeedback;
    private AppFeedbackAdapter mAdapter;
    private TextView mTitleTextView;
    private ListView mListView;
    private Button mCloseButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mTitle = args.getString("title");
        // The TypeToken keeps the generic element type, so Gson builds AppFeedback objects rather
        // than generic maps.
        mFeedback = new Gson().fromJson(args.getString("feedback"),
                new TypeToken<ArrayList<AppFeedback>>(){}.getType());
        mAdapter = new AppFeedbackAdapter(requireContext(), mFeedback);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_feedback_dialog, container, false);
        mTitleTextView = root.findViewById(R.id.title);
        mListView = root.findViewById(R.id.feedback);
        mCloseButton = root.findViewById(R.id.close);
        mTitleTextView.setText(mTitle);
        mListView.setAdapter(mAdapter);
        mCloseButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(final View view) {
        // Dismissal also triggers onDismiss, which subclasses can use to act after the dialog
        // closes.
        if (view.getId() == R.id.close) {
            dismiss();
        }
    }

}
