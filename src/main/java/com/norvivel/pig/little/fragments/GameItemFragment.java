/*
 * Shows one category of a game's details. It takes the GameDetailBean held by ZjswApplication,
 * picks the category at index i, and shows a header line above a one-column list built by
 * FragmentTestAdapter. The activation flag and index travel in the arguments bundle and are read
 * back in onCreateView before initView runs, so a re-created instance gets the same values. A
 * category flagged ranking_type shows a tappable image that opens the contact-service page instead
 * of the header text.
 */
package com.norvivel.pig.little.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.pig.little.BrowserActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.bean.GameDetailBean;
import com.norvivel.pig.little.fragments.adapter.FragmentTestAdapter;
import com.norvivel.pig.little.view.MySelfRecycleView;

import java.util.ArrayList;
import java.util.List;

public class GameItemFragment extends Fragment {
    private TextView type_tv;
    private ImageView iv_advr_bg;
    private TextView tv;
    private GameDetailBean gameDetailBean;
    private MySelfRecycleView class_rv;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> allList;
    private List<GameDetailBean.CategoryListDTO.GameDetailListDTO> lists;
    private FragmentTestAdapter adapter;
    private View view;
    private  int activation;
    private  String CategoryFlag;
    private  int i;
    private String name;

    /** Android re-creates fragments through this constructor; the arguments keep activation and i. */
    public GameItemFragment() {
    }

    /**
     * Keeps activation and i in fields and in the arguments; onCreateView reads the arguments, so
     * those are the values used.
     */
    public GameItemFragment(int activation,int i) {
        this.activation=activation;
        this.i=i;
        Bundle args = new Bundle();
        args.putInt("activation", activation);
        args.putInt("i", i);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires arguments: an instance built with the empty constructor and given none has
        // nothing to read here.
        activation = getArguments().getInt("activation");
        i = getArguments().getInt("i");
        view = inflater.inflate(R.layout.test_fragment_acty, container, false);
        initView();
        return view;
    }

    private void initView() {
        type_tv=view.findViewById(R.id.type_tv);
        iv_advr_bg=view.findViewById(R.id.iv_advr_bg);
        iv_advr_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToContactService();
            }
        });
        // The bean must already be stored on the application instance and contain a category at
        // index i, or the get below fails.
        gameDetailBean = ZjswApplication.getInstance().getGameDetailBean();
        GameDetailBean.CategoryListDTO categoryListDTO = gameDetailBean.getCategoryList().get(i);

        CategoryFlag=categoryListDTO.getCategoryFlag();

        // Copies a non-empty category task range onto every entry, so each list item carries the
        // range.
        if (!"".equals(categoryListDTO.getTaskRange())&&categoryListDTO.getGameDetailList().size()>0){
            for (int j=0;j<categoryListDTO.getGameDetailList().size();j++){
                categoryListDTO.getGameDetailList().get(j).setTaskRange(categoryListDTO.getTaskRange());
            }
        }
        if ("ranking_type".equals(CategoryFlag)){//广告
            iv_advr_bg.setVisibility(View.VISIBLE);
            type_tv.setVisibility(View.GONE);

        }else {

            iv_advr_bg.setVisibility(View.GONE);
            type_tv.setVisibility(View.VISIBLE);
            // Header text is the task range when one is present; otherwise it is an unregistered
            // prompt when activation is 0, or it is hidden.
            if (!"".equals(categoryListDTO.getTaskRange())){
            type_tv.setText(categoryListDTO.getTaskRange());
            }else {
                if (activation==0){
                    type_tv.setText("尚未注册，请先注册再来完成任务哟");
                }else {
                    type_tv.setVisibility(View.GONE);
                }
            }

        }
        allList=new ArrayList();
        class_rv=view.findViewById(R.id.class_rv);
        class_rv.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        class_rv.setEnabled(false);
        class_rv.setLayoutManager(linearLayoutManager);
        // The grid manager replaces the linear one, so entries are shown in a single column.
        class_rv.setLayoutManager(new GridLayoutManager(getContext(),1));

        lists=gameDetailBean.getCategoryList().get(i).getGameDetailList();
         allList.addAll(lists);

        adapter=new FragmentTestAdapter(getContext(), allList,CategoryFlag);
        class_rv.setAdapter(adapter);

    }

    /**
     * 联系客服
     */
    public void goToContactService() {
        // Opens BrowserActivity with the contact-service page passed in the "url" extra.
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        intent.putExtra("url", "http://app.example/problem");
        startActivity(intent);
    }

}
