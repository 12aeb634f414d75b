/*
 * Shows the image files of the plant passed in the "currntPlant" extra in a three-column grid, and
 * lets the user toggle a delete mode, pick images and delete them. Deletion is handed to FileUtils
 * with this activity as its FileWorkCallBack. workForEnd posts to mHandler to leave delete mode,
 * reload the files, refresh the grid and close the progress dialog. Without a plant, the screen
 * finishes with RESULT_CANCELED before any layout is set.
 */
package com.jallalio.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.adapter.ShowImageAdaapter;
import com.jallalio.entity.FlowerData;
import com.jallalio.inter.FileWorkCallBack;
import com.jallalio.utils.DialogUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册
 */

public class ShowImageListActivity extends BaseActivity implements FileWorkCallBack {

    @Bind(R.id.my_recycler_view)
    public RecyclerView mListView;
    @Bind(R.id.leftButton)
    public ImageView leftbutton;

    @Bind(R.id.rightButton)
    public ImageView rightbutton;

    @Bind(R.id.topTv)
    public TextView title;

    @Bind(R.id.bootom)
    public RelativeLayout layout_bottom;
    @Bind(R.id.select_all_cb)
    public CheckBox cb;

    public ShowImageAdaapter madapter;

    public GridLayoutManager mg;
    public Dialog dialog;
    
    /**
     * Tracks whether selection-for-delete is on; the right button toggles it, and workForEnd turns
     * it off.
     */
    public boolean isDelete = false;
    
    /**
     * Created while the activity is being built on the main thread, so posted work runs on the
     * main thread.
     */
    public Handler mHandler =new  Handler();
    
    public FlowerData mPlants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlants = (FlowerData) getIntent().getSerializableExtra("currntPlant");
        // No layout is set and no views are bound on this path.
        if(mPlants==null){
        	setResult(RESULT_CANCELED, getIntent());
            finish();
        }else{
            setContentView(R.layout.activity_show_image);
            ButterKnife.bind(this);
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void initData() {
        title.setText(R.string.title_album);
        leftbutton.setImageResource(R.drawable.back_bg);
        rightbutton.setImageResource(R.drawable.delect_bg);
        File[] files = FileUtils.getInstance().getHmPlantFiles(mPlants);
        mg = new GridLayoutManager(this, 3);
        mListView.setLayoutManager(mg);
        // The adapter exists only when files were found; otherwise the right button is hidden, so
        // delete mode cannot be entered.
        if(files!=null&&files.length>0){
            madapter = new ShowImageAdaapter(files, this, mg);
            mListView.setAdapter(madapter);
            rightbutton.setVisibility(View.VISIBLE);
            madapter.setSelectDelteeAll(cb);
        }else{
            rightbutton.setVisibility(View.GONE);
        }
    }
    
    
    
    @OnClick({R.id.leftButton,R.id.rightButton,R.id.button3})
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.rightButton:
			// Each tap flips delete mode; the bottom bar with the delete button is visible only
			// while it is on.
			if(isDelete){
				isDelete = false;
			    layout_bottom.setVisibility(View.GONE);
			    madapter.setIsDelete(isDelete);
			}else{
				isDelete=true;
				layout_bottom.setVisibility(View.VISIBLE);
			    madapter.setIsDelete(isDelete);
			}
			break;
		case R.id.leftButton:
			setResult(RESULT_CANCELED, getIntent());
	        finish();
			break;
		case R.id.button3:
			//删除图片
			ArrayList<String> pathlist = madapter.getDeletePathList();
			// An empty selection shows a toast and deletes nothing.
			if(pathlist.size()==0){
				ToastUtils.show(ShowImageListActivity.this, R.string.error_help_05);
			}else{
				// The progress dialog is created on first use and reused afterwards.
				if(dialog==null){
					dialog = DialogUtils.createSyncDialog(this, R.string.loading_delet_title);
				}
				dialog.show(); 
				// Completion is reported later through workForEnd, which closes the dialog.
				FileUtils.getInstance().deleteImagePathList(pathlist,ShowImageListActivity.this);
			}
			break;
		default:
			break;
		}
    }

	/**
	 * Progress reports are ignored.
	 */
	@Override
	public void workForCommple(int commple) {
		
	}

	@Override
	public void workForEnd() {
		// All view changes go through mHandler so they run on the main thread, whichever thread
		// FileUtils calls from.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				isDelete = false;
				layout_bottom.setVisibility(View.GONE);
			    madapter.setIsDelete(isDelete);
				  // Files are read from disk again so the grid reflects what was actually deleted.
				  File[] files = FileUtils.getInstance().getHmPlantFiles(mPlants);
				  if(files!=null&&files.length>0){
					  madapter.setListData(files);
					  mListView.setAdapter(madapter);
					  madapter.notifyDataSetChanged(); 
					  rightbutton.setVisibility(View.VISIBLE);
					  madapter.setSelectDelteeAll(cb);
				  }else{
					  // With no files left, the grid is emptied and the delete button hidden; the
					  // adapter is kept for later reuse.
					  madapter.setListData(new File[]{});
					  madapter.notifyDataSetChanged();
					  rightbutton.setVisibility(View.GONE);
				  }
				 
				// The check covers the dialog never having been created.
				if( dialog!=null&&dialog.isShowing()){
					   dialog.dismiss();
				   }
			}
		});
		
	}
}
