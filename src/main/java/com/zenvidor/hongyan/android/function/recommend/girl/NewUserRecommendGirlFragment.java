/*
 * Shows recommended girls for a new user in a two-column grid. A SayHelloGirlRequest, started from
 * onViewCreated, reports through NewUserListCallback. showData keeps the whole list, shows at most
 * the first six and puts that count in the title. The change and say-hello buttons share one
 * debounced click listener, which is attached only in showData. goToMain opens MainActivity and
 * finishes the current activity.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.common.DebouncedClickListener;
import com.zenvidor.hongyan.android.component.GridItemDecoration;
import com.zenvidor.hongyan.android.function.recommend.girl.adapter.NewUserGirlAdapter;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.NewUserRecommendGirlBean;
import com.zenvidor.hongyan.android.function.recommend.girl.request.SayHelloGirlRequest;

import java.util.List;

public class NewUserRecommendGirlFragment extends BaseFragment {

    /**
     * With six or more entries, displayGirls is a subList view of allGirls, so a change made
     * through one shows in the other.
     */
    List<NewUserRecommendGirlBean> allGirls;
    List<NewUserRecommendGirlBean> displayGirls;

    private TextView title;
    private TextView changeButton;
    private TextView sayHelloButton;
    RecyclerView recyclerView;
    NewUserGirlAdapter adapter;
    /**
     * Index of the last shown item, set by showData: 9 girls give 5 and 4 girls give 3.
     */
    int lastPosition = 0;
    private SayHelloGirlRequest loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_newuser_recommend_girl, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = (TextView) view.findViewById(R.id.title);
        changeButton = (TextView) view.findViewById(R.id.change_a_lot);
        sayHelloButton = (TextView) view.findViewById(R.id.say_hello);
        recyclerView = (RecyclerView) view.findViewById(R.id.recylerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(getActivity());
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.addOnLayoutChangeListener(new ItemWidthAdjuster(this));
        loadData();
    }

    private void showTitle(int num) {
        // The count is put into the format string, and the result is parsed as HTML, so markup in
        // the string styles the title.
        String rawFormat = getString(R.string.recommend_girl_for_you, num);
        Spanned text = Html.fromHtml(rawFormat);
        title.setText(text);
    }

    void showData(List<NewUserRecommendGirlBean> userBeen) {
        // Attached here rather than in onViewCreated, so taps before data arrives do nothing.
        changeButton.setOnClickListener(clickListener);
        sayHelloButton.setOnClickListener(clickListener);
        allGirls = userBeen;
        // Example: 9 girls show items 0 to 5 with the change button visible; 6 show all with it
        // hidden; 4 show all four. An empty list gives lastPosition -1 and a title count of 0.
        if (allGirls.size() >= 6) {
            displayGirls = allGirls.subList(0, 6);
        } else {
            displayGirls = allGirls;
        }
        lastPosition = displayGirls.size() - 1;
        adapter = new NewUserGirlAdapter(getActivity(), displayGirls);
        recyclerView.setAdapter(adapter);
        showTitle(displayGirls.size());
        // The change button appears only when there are more girls than the six shown.
        changeButton.setVisibility(allGirls.size() <= 6 ? View.INVISIBLE : View.VISIBLE);
    }

    private void loadData() {
        loader = new SayHelloGirlRequest(new NewUserListCallback(this));
        loader.execute();
    }

    final void goToMain() {
        // getActivity() returns null once detached, so a late call does nothing.
        if (getActivity() != null) {
            MainActivity.start(getActivity());
            getActivity().finish();
        }
    }

    /**
     * Built during construction; the same instance serves both buttons.
     */
    private DebouncedClickListener clickListener = new NewUserRecommendClickListener(this);
}
