package common.app.core.listener;

import android.view.View;

import com.garnoren.caiwanjia.Activity.CollectionGroupActivity;

/**
 * Cancel of the delete popup: closes it.
 */
public class DeleteCancelListener implements View.OnClickListener {

    private final CollectionGroupActivity a;

    public DeleteCancelListener(CollectionGroupActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(View v) {
        a.deletePw.dismiss();
    }
}
