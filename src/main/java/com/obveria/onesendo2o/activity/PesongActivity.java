/*
 * Collects an application to become a delivery person: name, ID number, phone, a note and an
 * uploaded ID photo. Tapping the tutu area offers camera or album through the base picture
 * activity. resultPhotoPath uploads the chosen image and keeps the path the server returns in
 * card. Tapping post validates the fields and sends them together with card, and the screen closes
 * on success.
 */
package com.obveria.onesendo2o.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.action.AppAction;
import com.obveria.onesendo2o.base.BasePictureActivity;
import com.obveria.onesendo2o.utils.ValidateUtil;
import com.obveria.onesendo2o.widget.PRogDialog;

/**
 * 申请派送员
 */
public class PesongActivity extends BasePictureActivity implements View.OnClickListener {

	private TextView post;
	private Context context = this;
	private RoundImageView picture;
	private LinearLayout tutu;
	private EditText asend_name, asend_no, asend_tell, asend_mark;
	/**
	 * Server path of the uploaded ID photo, set only by a successful upload in resultPhotoPath. It
	 * is still null if post is tapped before any upload, and that null is sent.
	 */
	private String card;
	String compressPath = "";
	public static final int FILECHOOSER_RESULTCODE = 1;
	private static final int REQ_CAMERA = 2;
	private static final int REQ_CHOOSE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pesong);
		initView();
		initInfo();
		initLis();
	}
	private void initLis()
	{
		post.setOnClickListener(this);
		tutu.setOnClickListener(this);
	}
	private void initInfo() {
		bindExit();
		setHeadName("申请派送员");

	}
	private void initView() {
		post = (TextView) findViewById(R.id.post);
		picture = (RoundImageView) findViewById(R.id.picture);
		tutu = (LinearLayout) findViewById(R.id.tutu);

		asend_name = (EditText) findViewById(R.id.asend_name);
		// The ID number field is the view whose id is asend_age.
		asend_no = (EditText) findViewById(R.id.asend_age);
		asend_tell = (EditText) findViewById(R.id.asend_tell);
		asend_mark = (EditText) findViewById(R.id.asend_mark);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tutu:
			/*
			 * 
			 * 图片写入界面
			 */
			new AlertDialog.Builder(this).setTitle("上传身份证").setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 is the camera and item 1 the album; both deliver to the picture view.
					if (which == 0) {
						startCamera(picture);
					} else if (which == 1) {
						startAlbum(picture);
					}
					dialog.dismiss();
				}
			}).setNegativeButton("取消", null).show();

			break;
		case R.id.post:
			String name = asend_name.getText().toString().trim();
			String no = asend_no.getText().toString().trim();
			String tell = asend_tell.getText().toString().trim();
			String mark = asend_mark.getText().toString().trim();

			// The checks run left to right and stop at the first failure: name present, ID
			// present, ID format, phone present, phone format, note present. A request is sent
			// only when all of them pass.
			if (ValidateUtil.inNotNull(asend_name, "姓名") && ValidateUtil.inNotNull(asend_no, "身份证号") && ValidateUtil.isSFZNum(asend_no) && ValidateUtil.inNotNull(asend_tell, "电话") && ValidateUtil.isPhoneNum(asend_tell) && ValidateUtil.inNotNull(asend_mark, "备注"))
			{
				PRogDialog.showProgressDialog(context, "提交中......");
				// Arguments go in the order name, phone, ID number, note, then the constant "1"
				// and card. The progress dialog opened above is closed in onFinish.
				AppAction.getInstance().PeisongPost(context, name, tell, no, mark, "1", card, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int type, BaseJsonEntity baseJson) {
						ToastUtil.Show(context, "提交成功");
						finish();
						
					}

					@Override
					public void onResponeseFail(Throwable error, String content) {
						super.onResponeseFail(error, content);
						ToastUtils.show(context, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						PRogDialog.ProgressDialogDismiss();
					}
				});
			}
			break;
		}
	}

	@Override
	protected Crop getCrop() {
		return new Crop().setCrop(true);
	}

	@Override
	protected void resultPhotoPath(ImageView view, final String photoPath) {

		// The photo is uploaded first. The preview is set only in the success callback, so a
		// failed upload leaves picture unchanged.
		PRogDialog.showProgressDialog(context, "身份证上传中......");
		AppAction.getInstance().PeisongPhone(context, photoPath, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int type, BaseJsonEntity baseJson) {
				card = FastJsonUtils.getStr(baseJson.getObj(), "user_pic");
				ImageLoader.getInstance().displayImage("file://" + photoPath, picture, ImageLoaderUtil.getPoints());
				ToastUtil.Show(context, "上传成功");
			}

			@Override
			public void onResponeseFail(Throwable error, String content) {
				super.onResponeseFail(error, content);
				ToastUtil.Show(context, "走接口失败");
			}

			@Override
			public void onResponesefinish() {
				// Dismisses the upload progress dialog that was opened before the request.
				super.onResponesefinish();
				PRogDialog.ProgressDialogDismiss();
			}
		});
	}
}
