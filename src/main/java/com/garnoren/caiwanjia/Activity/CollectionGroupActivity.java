/*
 * Shows the collection groups for the stored user token in a list, and handles adding, renaming
 * and deleting groups through two popups. init must run before loadData, because it creates the
 * loadingDialog that loadData shows. init also wires the list, its row buttons and both popups.
 * loadData calls loadGroups, whose callback dismisses the dialog and fills the adapter from the
 * server reply. A tap on a row's delete or edit button first records selectedPosition and
 * selectedGroupId, then opens the matching popup. The popup listeners are built with this
 * activity, so the state they can read lives in its public fields.
 */
package com.garnoren.caiwanjia.Activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garnoren.caiwanjia.Interface.Constant;
import common.app.core.adapter.GroupAdapter;
import com.garnoren.caiwanjia.Interface.HttpReqListener;
import common.app.core.listener.DeleteCancelListener;
import common.app.core.listener.DeleteConfirmListener;
import common.app.core.listener.EditCancelListener;
import common.app.core.listener.EditConfirmListener;
import com.garnoren.caiwanjia.Utils.Tools;
import com.garnoren.caiwanjia.Utils.OkHttpUtils;
import com.garnoren.caiwanjia.Utils.RecyclerViewSpacesItemDecoration;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.garnoren.caiwanjia.View.LoadingDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garnoren.caiwanjia.Base.BaseActivity;
import com.garnoren.caiwanjia.Model.CollectionGroupListModel;
import com.garnoren.caiwanjia.R;
import com.garnoren.caiwanjia.View.AlertPW;
import com.garnoren.caiwanjia.View.CollectionGroupEditPW;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the user's collection groups and lets them add, rename or delete one through two popup
 * windows that are built once in init.
 */
public class CollectionGroupActivity extends BaseActivity {

    @BindView(R.id.top_left_iv) public ImageView topLeftIv;
    @BindView(R.id.top_center_tv) public TextView topCenterTv;
    @BindView(R.id.rv_group) public RecyclerView rvGroup;
    @BindView(R.id.tv_add) public TextView tvAdd;

    /**
     * Each successful loadGroups replaces this list wholesale. Adapter positions index into it, so
     * it must stay the list last passed to setList.
     */
    public List<CollectionGroupListModel.ListData> groupList;
    public GroupAdapter groupAdapter;
    /**
     * Set on each row button tap, before either popup opens, so the popup listeners built with
     * this activity can read which row they act on.
     */
    public int selectedPosition;
    public String selectedGroupId;

    /**
     * The delete popup and its views are looked up once in init, and deleteMessageTv is rewritten
     * before every show.
     */
    public AlertPW deletePw;
    public TextView deleteMessageTv;
    public TextView deleteConfirmTv;
    public TextView deleteCancelTv;

    /**
     * Shared by add and rename. editTitleTv and groupNameEt are reset before each show, so the
     * popup never opens with text left from an earlier use.
     */
    public CollectionGroupEditPW editPw;
    public EditText groupNameEt;
    public TextView editTitleTv;
    public LoadingDialog loadingDialog;

    @Override
    protected Activity getContentActivity() {
        return CollectionGroupActivity.this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection_group;
    }

    @Override
    public void init() {
        // Created first because loadData shows it and both loadGroups callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);
        topLeftIv.setVisibility(View.VISIBLE);
        topCenterTv.setText("收藏分组");

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        // Only the bottom value is non-zero, so each row gets a gap of 30 below it and none on its
        // other sides.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("top_decoration", 0);
        params.put("bottom_decoration", 30);
        params.put("left_decoration", 0);
        params.put("right_decoration", 0);
        rvGroup.addItemDecoration(new RecyclerViewSpacesItemDecoration(params));
        rvGroup.setLayoutManager(layoutManager);
        // groupList is still unset here, so rows appear only once loadGroups passes a list to
        // setList.
        groupAdapter = new GroupAdapter(R.layout.layout_item_group, groupList);
        rvGroup.setAdapter(groupAdapter);

        // Only views registered here trigger the child-click listener below; a tap elsewhere on a
        // row does nothing.
        groupAdapter.addChildClickViewIds(R.id.tv_group_delete, R.id.tv_group_edit);

        groupAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The adapter position indexes groupList directly, which holds because the adapter
                // was last given that same list.
                selectedPosition = position;
                CollectionGroupListModel.ListData groupBean = groupList.get(selectedPosition);
                selectedGroupId = groupBean.getId();

                switch (view.getId()){
                    case R.id.tv_group_delete:
                        // The delete popup only asks for confirmation; the id of the group to
                        // delete is already in selectedGroupId.
                        deleteMessageTv.setText("是否删除当前分组？");
                        deletePw.showPopupWindow();
                        break;
                    case R.id.tv_group_edit:
                        editTitleTv.setText("编辑分组");
                        // Prefills the name field with the tapped group's current name.
                        groupNameEt.setText(groupList.get(position).getTName());
                        editPw.showPopupWindow();
                        break;
                    default:
                        break;
                }
            }
        });

        // The popups are created after the row listener is registered. This works because the
        // listener only uses them when a row is tapped, after init has returned.
        deletePw = new AlertPW(this);
        // Both popups use the ids tv_confirm and tv_cancel, but each lookup is scoped to its own
        // popup, so the ids don't clash.
        deleteMessageTv = deletePw.findViewById(R.id.tv_content);
        deleteConfirmTv = deletePw.findViewById(R.id.tv_confirm);
        deleteCancelTv = deletePw.findViewById(R.id.tv_cancel);
        // The listeners are given this activity rather than the popup, so they can reach the popup
        // views and the selection through its public fields.
        deleteConfirmTv.setOnClickListener(new DeleteConfirmListener(this));
        deleteCancelTv.setOnClickListener(new DeleteCancelListener(this));

        editPw = new CollectionGroupEditPW(this);
        groupNameEt = editPw.findViewById(R.id.et_group_name);
        editTitleTv = editPw.findViewById(R.id.tv_edit_title);
        TextView editConfirmTv = editPw.findViewById(R.id.tv_confirm);
        TextView editCancelTv = editPw.findViewById(R.id.tv_cancel);
        editConfirmTv.setOnClickListener(new EditConfirmListener(this));
        editCancelTv.setOnClickListener(new EditCancelListener(this));
    }

    @Override
    public void loadData() {
        loadingDialog.setMessage("加载中...").show();
        loadGroups();
    }

    /**
     * Fetches the groups for the stored user token and replaces groupList. When notNull rejects
     * the result, an empty-state view is shown instead of rows.
     */
    public final void loadGroups(){
        HashMap<String, Object> params = new HashMap<>();
        // The token is read from shared preferences on every call, and ismoren is always sent as
        // 1.
        params.put("user_token", UserSave.getString(getApplicationContext(), "UserToken"));
        params.put("ismoren", 1);
        OkHttpUtils.getOkHttpUtils(getApplicationContext())
                .doHttpPost("getGroupData", Constant.URL.HOST_GOODS, "my_goods_collect_type", params,
                new HttpReqListener() {
            @Override
            public void onSuccess(String what, String json) {
                loadingDialog.dismiss();
                // Parses the whole reply into CollectionGroupListModel and takes its data list,
                // replacing groupList even when notNull rejects that list.
                CollectionGroupListModel handleData = JSON.parseObject(json, CollectionGroupListModel.class);
                groupList = handleData.getData();
                if(notNull(groupList)){
                    groupAdapter.setList(groupList);
                }else{
                    // A fresh empty view is inflated each time this branch runs. It is set before
                    // setList, so the adapter has it ready for the rejected list.
                    View empty = View.inflate(getApplicationContext(), R.layout.layout_empty, null);
                    TextView emptyMessageTv = empty.findViewById(R.id.tv_empty_message);
                    emptyMessageTv.setText("当前暂无收藏分组");
                    groupAdapter.setEmptyView(empty);
                    groupAdapter.setList(groupList);
                }
            }

            @Override
            public void onFail(String what, String msg) {
                // On failure the old groupList and rows stay in place, and only the server message
                // is shown.
                loadingDialog.dismiss();
                Tools.shortToast(msg);
            }
        });
    }

    @OnClick({R.id.top_left_iv, R.id.tv_add})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.top_left_iv:
                finish();
                break;
            case R.id.tv_add:
                // Add reuses the edit popup: the title switches to the add wording and the name
                // field is cleared, where a row edit would fill it.
                editTitleTv.setText("添加分组");
                groupNameEt.setText("");
                editPw.showPopupWindow();
                break;
            default:
                break;
        }
    }
}
