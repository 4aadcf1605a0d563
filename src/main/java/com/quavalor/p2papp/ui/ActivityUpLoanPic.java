/*
 * Shows the photos for one category of loan document, picked by the "tr" intent extra, and lets
 * the user add more from the camera or the album, uploading each one with HttpMultipartPost before
 * it appears. onCreate sets the category, restores earlier paths and server names from
 * SaveUploadPic under the category number as a string key, and decodes them at half size. Tapping
 * the cell past the last bitmap opens a chooser dialog, and onActivityResult turns that dialog
 * into a progress view and starts the upload. The reply callback then calls doOnView, which on
 * success adds the bitmap and name and writes both lists back to SaveUploadPic.
 */
package com.quavalor.p2papp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.SaveUploadPic;
import com.quavalor.p2papp.system.AppConstants;
import com.quavalor.p2papp.ui.adapter.AddPicAdapter;
import com.quavalor.p2papp.ui.view.PinchableImageView;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.HttpMultipartPost;
import com.quavalor.p2papp.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.quavalor.p2p.fep.message.protocol.SubmitBorrowRequest;

/**
 * 根据不同的type，展示不同的标题，与获取不同的照片
 */
public class ActivityUpLoanPic extends BaseActivity {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a camera result from an album result.
	 */
	public static int CAMERA_CODE = 0;
	public static int PIC_CODE = 1;
	public static int ActivityUpLoadPhoto1_CODE = 1;
	/**
	 * Upload endpoint read once, when the class loads, from CommonUtil under the key "uploadUrl".
	 */
	public static final String requestURL = CommonUtil.getValue("uploadUrl");
	Button btnPictrue, btnCamera, btnCanal;
	/**
	 * The item click reads arrBitmapPath at the grid position of a bitmap, so the two lists are
	 * expected to line up index by index; arrPicName holds the names returned by the server.
	 */
	ArrayList<Bitmap> arrBitmap;
	ArrayList<String> arrBitmapPath;
	ArrayList<String> arrPicName;
	GridView GvAddPic;
	AddPicAdapter adapter;
	int windowWidth;
	int windowHeight;
	/**
	 * Full-size bitmap of the current preview, kept so it can be recycled before the next preview
	 * decodes.
	 */
	Bitmap bm = null;
	ProgressBar uploanPro;
	TextView uploadText;
	Handler handler;
	public static boolean upLoanSuccess = false;
	// 拍照获得的路径
	private String captureImagePath;
	// 照片类型
	private final String IMAGE_TYPE = "image/*";
	// 相册选取的图片路径
	private String imgPath = null;

	// 显示上传过程的Dialog
	Dialog dialog = null;
	// 标题的标致
	private static int TITLE_FLAG = 0;
	// 页面间传递的实体
	SubmitBorrowRequest sbr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_loan_pic);
		// 相机打开期间页面可能被重建，拍照路径随页面状态保存
		if (savedInstanceState != null) {
			captureImagePath = savedInstanceState.getString("captureImagePath");
		}

		// Screen size, used only to size the preview dialog.
		windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		windowHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The "tr" extra must be present, or equals throws. A value outside 0 to 4 sets no title
		// and leaves TITLE_FLAG at whatever value a previous instance left, because the field is
		// static.
		String title_flag = getIntent().getStringExtra("tr");
		if (title_flag.equals("0")) {
			setTitleText("身份证明");
			TITLE_FLAG = 0;
		} else if (title_flag.equals("1")) {
			setTitleText("信用报告");
			TITLE_FLAG = 1;
		} else if (title_flag.equals("2")) {
			setTitleText("收入证明");
			TITLE_FLAG = 2;
		} else if (title_flag.equals("3")) {
			setTitleText("居住地址证明");
			TITLE_FLAG = 3;
		} else if (title_flag.equals("4")) {
			setTitleText("工作及职务证明");
			TITLE_FLAG = 4;
		}
		// Carried through unchanged and handed back to the caller by the back button.
		sbr = (SubmitBorrowRequest) getIntent().getSerializableExtra("SubmitBorrowRequest");
		ImageView btn_back = (ImageView) findViewById(R.id.img_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityUpLoanPic.this, ActivityInputInfo4.class);
				intent.putExtra("SubmitBorrowRequest", sbr);
				setResult(AppConstants.ACT_RESULT_CODE, intent);
				finish();
			}
		});

		GvAddPic = (GridView) findViewById(R.id.gvPic);
		arrBitmap = new ArrayList<Bitmap>();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500, a
		// quarter of the pixels.
		options.inSampleSize = 2;

		// 具有记忆功能，记住之前上传的图片（在内存中），用户直接删除程序时，图片记忆丢失
		if (SaveUploadPic.getArrBitmapPath() != null
				&& SaveUploadPic.getArrBitmapPath().get(TITLE_FLAG + "") != null
				&& SaveUploadPic.getArrBitmapPath().get(TITLE_FLAG + "").size() > 0) {
			// Takes the lists stored for this category; arrPicName is read under the same key
			// because doOnView stores both lists together.
			arrBitmapPath = SaveUploadPic.getArrBitmapPath().get(TITLE_FLAG + "");
			arrPicName = SaveUploadPic.getArrPicName().get(TITLE_FLAG + "");
			for (int i = 0; i < arrBitmapPath.size(); i++) {
				String path = arrBitmapPath.get(i);
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				arrBitmap.add(bitmap);
			}
		} else {
			arrBitmapPath = new ArrayList<String>();
			arrPicName = new ArrayList<String>();
		}
		adapter = new AddPicAdapter(ActivityUpLoanPic.this, arrBitmap);
		GvAddPic.setAdapter(adapter);
		GvAddPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position one past the last bitmap is treated as the add cell and opens the
				// chooser.
				if (position == arrBitmap.size()) {
					// Kept in the field so onActivityResult and doOnView can reach its progress
					// views and dismiss it.
					dialog = new Dialog(ActivityUpLoanPic.this,
							android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
					dialog.setContentView(R.layout.dialog_photo_button);
					btnCamera = (Button) dialog.findViewById(R.id.btnCamera);
					btnPictrue = (Button) dialog.findViewById(R.id.btnPictrue);
					btnCanal = (Button) dialog.findViewById(R.id.btnCanal);
					uploanPro = (ProgressBar) dialog.findViewById(R.id.uploanPro);
					uploadText = (TextView) dialog.findViewById(R.id.uploadText);
					btnCamera.setOnClickListener(new ButtonOnclickListener(R.id.btnCamera, dialog));
					btnPictrue.setOnClickListener(new ButtonOnclickListener(R.id.btnPictrue, dialog));
					btnCanal.setOnClickListener(new ButtonOnclickListener(R.id.btnCanal, dialog));
					dialog.show();
				} else {
					// Any other cell opens a full-screen preview of the file at that index, if a
					// path is stored there.
					if (StringUtil.isNotBlank(arrBitmapPath.get(position))) {

						String bmPath = arrBitmapPath.get(position);
						System.out.println("-----------" + bmPath);
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUpLoanPic.this);
						final AlertDialog dialog = builder.create();
						dialog.getWindow().setLayout(windowWidth, windowHeight);
						PinchableImageView iv = new PinchableImageView(ActivityUpLoanPic.this, 600, 350);
						// Frees the previous preview's pixels before decoding the new file at full
						// size.
						if (bm != null)
							bm.recycle();
						bm = BitmapFactory.decodeFile(bmPath);
						iv.setImageBitmap(bm);
						dialog.setView(iv);
						builder.setNegativeButton("返回", null);
						dialog.show();
					}

				}
			}
		});
	}

	/**
	 * 创建文件夹，并将图片按照时间戳来命名
	 */
	public static String createFileName() {
		// Photos go to a P2P_Pic folder on external storage; mkdir creates only this last folder
		// level.
		String saveDir = Environment.getExternalStorageDirectory() + "/P2P_Pic";
		File dir = new File(saveDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		Date date = new Date(System.currentTimeMillis());
		// The quoted mIMG is literal text and the time has one-second resolution, so two calls
		// within the same second return the same path.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'mIMG'_yyyyMMdd_HHmmss");
		return (saveDir + "/" + dateFormat.format(date) + ".jpg");
	}

	/**
	 * Left empty because this screen sets up its views and listeners in onCreate.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output path across recreation; onCreate reads it back.
		outState.putString("captureImagePath", captureImagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// These dialog views are assigned when the add dialog opens; a screen rebuilt while
			// the camera or album was open opens it again. A cancelled pick leaves the dialog as it
			// is. Any exception here is caught and printed by the outer catch.
			if ((requestCode == CAMERA_CODE || requestCode == PIC_CODE) && resultCode == RESULT_OK) {
				if (dialog == null) {
					GvAddPic.performItemClick(null, arrBitmap.size(), 0);
				}
				// Hides the three chooser buttons and shows the progress bar and text, so the same
				// dialog now reports the upload.
				uploanPro.setVisibility(View.VISIBLE);
				uploadText.setVisibility(View.VISIBLE);
				uploadText.setTextColor(getResources().getColor(R.color.black));
				btnCamera.setVisibility(View.GONE);
				btnPictrue.setVisibility(View.GONE);
				btnCanal.setVisibility(View.GONE);
				super.onActivityResult(requestCode, resultCode, data);
				// 相机
				if (requestCode == CAMERA_CODE) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					// The camera wrote the photo to the file given as EXTRA_OUTPUT, so the photo
					// is read from captureImagePath and the result intent is not used.
					final Bitmap bitmap = BitmapFactory.decodeFile(captureImagePath, options);
					if (captureImagePath != null && captureImagePath.length() > 0) {
						// The path is added before the upload result is known, and taken out again
						// when the upload fails; the bitmap is added only on success in doOnView.
						arrBitmapPath.add(captureImagePath);
						HttpMultipartPost post = new HttpMultipartPost(requestURL, captureImagePath);
						post.setCallBack(new HttpMultipartPost.CallBack() {
							@Override
							public void update(Integer percent) {
								// Moves the progress bar to the percentage reported by the upload.
								uploanPro.setProgress(percent);
							}
						});
						post.setCallBackMsg(new HttpMultipartPost.CallBackMsg() {

							@Override
							public void msg(String msg) {
								System.out.println(msg + "123");
								// A reply containing ".png" counts as success; its first and last
								// characters are stripped, so a quoted reply "x.png" gives the
								// name x.png.
								if (msg.contains(".png")) {
									String picName = msg.substring(1, msg.length() - 1);
									doOnView(bitmap, picName, true);
								} else {
									// remove(Object) takes out the first entry equal to this path.
									arrBitmapPath.remove(captureImagePath);
									doOnView(bitmap, "", false);
								}
							}
						});
						post.execute();
					}
				} else if (requestCode == PIC_CODE) {
					// The album returns a content Uri, which is mapped to a file path through the
					// DATA column below.
					Uri uri = data.getData();
					Log.e("TAG", "uri = " + uri);
					try {
						String[] projection = { MediaStore.Images.Media.DATA };
						// A null cursor skips the upload and only prints a message.
						Cursor cursor = managedQuery(uri, projection, null, null, null);
						if (cursor != null) {
							ContentResolver cr = this.getContentResolver();
							int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							String path = cursor.getString(columnIndex);

							// Only names ending in jpg, png or JPG are uploaded; a file such as
							// photo.jpeg or photo.PNG takes the else branch and nothing is sent.
							if (path.endsWith("jpg") || path.endsWith("png") || path.endsWith("JPG")) {
								imgPath = path;
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inSampleSize = 2;
								// The grid bitmap is decoded from the content stream, while the
								// upload reads the file at imgPath.
								final Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, options);
								if (imgPath != null && imgPath.length() > 0) {
									arrBitmapPath.add(imgPath);
									HttpMultipartPost post = new HttpMultipartPost(requestURL, imgPath);
									post.setCallBack(new HttpMultipartPost.CallBack() {
										@Override
										public void update(Integer percent) {
											uploanPro.setProgress(percent);
										}
									});
									post.setCallBackMsg(new HttpMultipartPost.CallBackMsg() {

										@Override
										public void msg(String msg) {
											System.out.println(msg);
											if (msg.contains(".png")) {
												String picName = msg.substring(1, msg.length() - 1);
												doOnView(bitmap, picName, true);
											} else {
												// Drops the path added before the upload, since the
												// upload failed.
												arrBitmapPath.remove(path);
												doOnView(bitmap, "", false);
											}
										}
									});
									post.execute();
								}
							} else {
								System.out.println("=====图片格式不正确====");
							}
						} else {
							System.out.println("=====上传异常====");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传照片后，加处理界面
	 */
	private void doOnView(Bitmap bitmap, String picName, boolean isSuccess) {
		// On success the bitmap and server name are appended; on failure only a toast is shown and
		// the dialog stays open.
		if (isSuccess) {
			arrBitmap.add(bitmap);
			arrPicName.add(picName);
			// A new adapter is set instead of notifying the old one, so the whole grid is redrawn
			// with the new cell.
			adapter = new AddPicAdapter(ActivityUpLoanPic.this, arrBitmap);
			GvAddPic.setAdapter(adapter);
			// Storing both lists under the category key lets a later visit with the same "tr"
			// value restore them.
			SaveUploadPic.getArrBitmapPath().put(TITLE_FLAG + "", arrBitmapPath);
			SaveUploadPic.getArrPicName().put(TITLE_FLAG + "", arrPicName);
			dialog.dismiss();
			Toast.makeText(ActivityUpLoanPic.this, "上传成功!", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(ActivityUpLoanPic.this, "上传失败!", Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * One listener class serves all three chooser buttons; the action is chosen by the id passed
	 * in, not by the clicked view.
	 */
	class ButtonOnclickListener implements View.OnClickListener {

		int id;
		Dialog d;

		public ButtonOnclickListener(int id, Dialog d) {
			this.id = id;
			this.d = d;
		}

		@Override
		public void onClick(View v) {
			switch (id) {
			case R.id.btnCamera: // 调用摄像头
				try {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");// 这是mediastore的接口定义的
					// The path is fixed before launching so onActivityResult knows where the
					// camera saved the photo; onSaveInstanceState keeps it.
					captureImagePath = createFileName();
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(captureImagePath)));
					startActivityForResult(intent, CAMERA_CODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btnPictrue: // 系统相册
				try {
					// 进入相册
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					// Lets the album return any image type; the extension check in
					// onActivityResult decides what is uploaded.
					intent.setType(IMAGE_TYPE);
					startActivityForResult(intent, PIC_CODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btnCanal: // 取消
				// Closes the chooser without starting any request.
				d.cancel();
				break;
			default:
				break;
			}
		}

	}

}
