/*
 * Shows tab options as a title plus a remark CheckBox. The box is checked only when its remark
 * equals the name from setCheck, and setCheck rebinds all rows. A divider is shown after every row
 * except the one at position 2.
 */
package com.garnoren.caiwanjia.Adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.caiwanjia.Model.HomeTabOptionListData;
import com.garnoren.caiwanjia.R;

import java.util.List;

public class HomeTabOptionAdapter extends BaseQuickAdapter<HomeTabOptionListData, BaseViewHolder> {

    public void setCheck(String checkTabName){
        this.checkTabName=checkTabName;
        this.notifyDataSetChanged();
    }

    private String checkTabName;

    public HomeTabOptionAdapter(int layoutResId, List<HomeTabOptionListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HomeTabOptionListData homeTabOptionListData) {
        baseViewHolder.setText(R.id.tv_tab_name,homeTabOptionListData.getM_title());
        CheckBox checkBox = baseViewHolder.findView(R.id.cb_tab_remark);
        checkBox.setText(homeTabOptionListData.getM_remark());
        // Matches on the remark text, not the title; until setCheck runs, the name is null and no
        // box is checked.
        checkBox.setChecked(checkBox.getText().toString().equals(checkTabName));

        View vLine = baseViewHolder.findView(R.id.v_line);
       // Only the row at position 2, the third one, hides its divider. Both branches set
       // visibility, so a recycled holder never keeps the state from its previous row.
       if (baseViewHolder.getPosition()==2){
            vLine.setVisibility(View.GONE);
        }else {
           vLine.setVisibility(View.VISIBLE);
       }


    }
}
