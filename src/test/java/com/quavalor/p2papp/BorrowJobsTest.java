/*
 * End-to-end tests of borrowing. A logged-in user goes through a five-screen application, from
 * ActivityInputInfo to ActivityInputInfo4, with region pickers and picture uploads. The user's
 * loans are checked in BorrowHistoryActivity together with their phase plan. ActivityUpLoanPic is
 * tested for a cancelled pick, a failed upload and an upload after the screen is rebuilt. Logged
 * out, the product list and the company loan request are checked. open() and back() pass every
 * intent through a Parcel, so extras must survive marshalling as on a device. Assertions check
 * both the screens and what BackendServer's store received. SaveUploadPic's static lists are
 * cleared after every test.
 */
package com.quavalor.p2papp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.quavalor.p2papp.model.SaveUploadPic;
import com.quavalor.p2papp.ui.ActivityCity;
import com.quavalor.p2papp.ui.ActivityInputInfo;
import com.quavalor.p2papp.ui.ActivityInputInfo1;
import com.quavalor.p2papp.ui.ActivityInputInfo2;
import com.quavalor.p2papp.ui.ActivityInputInfo3;
import com.quavalor.p2papp.ui.ActivityInputInfo4;
import com.quavalor.p2papp.ui.ActivityUpLoanPic;
import com.quavalor.p2papp.ui.BorrowHistoryActivity;
import com.quavalor.p2papp.ui.InvestActivity;
import com.quavalor.p2papp.ui.LoanPhaseRepayActivity;
import com.quavalor.p2papp.ui.NewCompanyProductDetialActivity;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.selritor.p2papp.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.quavalor.p2p.fep.message.protocol.SubmitBorrowRequest;

import stubs.server.BackendServer;
import stubs.server.Store;

/**
 * The borrowing jobs, reached through the 借款 tab: the loan application in five steps, my loans with
 * a repayment plan, the company loan request.
 */
public class BorrowJobsTest extends AppTestBase {

	@Test
	public void applicationGoesThroughFiveStepsAndShowsInMyLoans() throws Exception {
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		ActivityInputInfo loan = apply(tabs);
		// The hint tells the user the allowed amount range; the rejection test below hits both of
		// its limits.
		assertEquals("1000元~100000元", ((EditText) loan.findViewById(R.id.etAmount)).getHint().toString());
		type(loan, R.id.etTitle, "房屋装修借款");
		type(loan, R.id.etAmount, "20000");
		type(loan, R.id.etTerm, "6");
		type(loan, R.id.etInterest, "10");
		type(loan, R.id.etDiscript, "房屋装修需要资金，按月还款");
		click(loan, R.id.btnNext);

		// The saved profile comes back as it was saved (本科, 已婚, 无车).
		ActivityInputInfo1 personal = open(loan);
		assertEquals("本科", selected(personal, R.id.sp2));
		assertEquals("已婚", selected(personal, R.id.sp3));
		// The row opens ActivityCity; pickRegion returns its result and the row then shows the
		// three names joined.
		click(personal, R.id.trEar01);
		pickRegion(personal, "浙江省", "杭州市", "西湖区");
		assertEquals("浙江省杭州市西湖区", text(personal, R.id.tvEar01));
		click(personal, R.id.btnNext);

		ActivityInputInfo2 work = open(personal);
		assertEquals("无车", selected(work, R.id.sp4));
		click(work, R.id.trEar03);
		pickRegion(work, "广东省", "广州市", "越秀区");
		click(work, R.id.btnNext);

		ActivityInputInfo3 contacts = open(work);
		click(contacts, R.id.btnComplete);
		ActivityInputInfo4 papers = open(contacts);
		File picture = picture();
		// All five paper rows get the same file. uploadFromGallery checks each time that the
		// upload grid then holds exactly the picture and the add cell.
		for (int row : new int[] { R.id.tr1, R.id.tr2, R.id.tr3, R.id.tr4, R.id.tr5 }) {
			uploadFromGallery(papers, row, picture);
		}
		// The offline tap comes first, so the latest dialog read below belongs to the online tap.
		// offline() restores the network even if the click throws.
		offline(() -> click(papers, R.id.btnComplete));
		click(papers, R.id.btnComplete);

		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("申请成功，审核需2~3天时间，请耐心等待，谢谢！", shadowOf(done).getMessage().toString());
		press(done);
		// Results go back in the reverse order the screens opened. back asserts that each screen
		// is finishing, so the chain fails if any step stays open.
		back(contacts, papers);
		back(work, contacts);
		back(personal, work);
		back(loan, personal);
		assertTrue(loan.isFinishing());

		Store.Loan applied = null;
		// The loop keeps overwriting applied, so the last stored loan with this title wins.
		for (Store.Loan l : BackendServer.store().loans) {
			applied = "房屋装修借款".equals(l.title) ? l : applied;
		}
		assertNotNull(applied);
		Map<String, Object> sent = applied.application;
		// The two lists line up field by field: current province, city and county, then home
		// province, then company province, city and county.
		assertEquals(Arrays.asList("330000", "330100", "330106", "110000", "440000", "440100", "440104"),
				Arrays.asList(sent.get("nowprovice"), sent.get("nowcity"), sent.get("nowcountry"),
						sent.get("hometownprovice"), sent.get("corpprovice"), sent.get("corpcity"), sent.get("corpcounty")));
		List<?> pics = (List<?>) sent.get("picList");
		assertEquals(5, pics.size());
		for (Object pic : pics) {
			// Each picname sent in picList must map to stored bytes equal to the file, which
			// proves the real file content was uploaded and not just named.
			byte[] stored = BackendServer.store().uploads.get(((Map<?, ?>) pic).get("picname"));
			assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), stored));
		}

		click(tabs, R.id.textView1);
		BorrowHistoryActivity mine = follow(tabs);
		click(mine, R.id.tv_tab_2);
		// row() skips the list's header, so index 0 is the first loan in the tab that tv_tab_2
		// selects.
		assertEquals("房屋装修借款", text(row(mine, R.id.lv_borrowhistory_detail, 0), R.id.tvTitle));
		assertEquals("审核中", text(row(mine, R.id.lv_borrowhistory_detail, 0), R.id.tvInterest));
	}

	@Test
	public void amountNotAMultipleOfHundredIsRejected() {
		ActivityInputInfo loan = apply(loginThroughAccountTab(INVESTOR, PASSWORD));
		type(loan, R.id.etTitle, "房屋装修借款");
		// 20050 is inside the range but not a multiple of 100.
		type(loan, R.id.etAmount, "20050");
		type(loan, R.id.etTerm, "6");
		type(loan, R.id.etInterest, "10");
		type(loan, R.id.etDiscript, "房屋装修需要资金，按月还款");
		click(loan, R.id.btnNext);
		assertEquals("借款金额必须是100的整数倍", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// 30000000000 is larger than Integer.MAX_VALUE (2147483647); the screen must still answer
		// with the range message.
		type(loan, R.id.etAmount, "30000000000");
		click(loan, R.id.btnNext);
		assertEquals("借款金额在1000~100000之间", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Neither rejected attempt may have started the next screen.
		assertNull(shadowOf(loan).getNextStartedActivity());
	}

	@Test
	public void myLoansShowTheirTabsAndARepaymentPlan() {
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		borrowTab(tabs);
		click(tabs, R.id.textView1);
		BorrowHistoryActivity mine = follow(tabs);
		View repaying = row(mine, R.id.lv_borrowhistory_detail, 0);
		// The list shows a shortened title ending in "...", not the full stored title.
		assertEquals("房屋装修9...", text(repaying, R.id.tvTitle));
		assertFalse(text(repaying, R.id.tvTime).isEmpty());

		click(repaying.findViewById(R.id.ll_item_borrow_leftcontainer));
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(NewCompanyProductDetialActivity.class.getName(), detail.getComponent().getClassName());
		// The loan id travels as a String extra, and it is the same loan whose plan Store.plan
		// computes below.
		assertEquals("103", detail.getStringExtra("loanId"));

		click(repaying.findViewById(R.id.bt_repay));
		LoanPhaseRepayActivity plan = follow(mine);
		ListView phases = (ListView) plan.findViewById(R.id.lv_loanphase_repay_showdetail);
		assertEquals(9, phases.getAdapter().getCount());
		View first = phases.getAdapter().getView(0, null, phases);
		// The expected amount and date come from the store's own plan for loan 103, so the screen
		// is compared with the same calculation instead of copied numbers.
		Store.Phase planned = Store.plan(BackendServer.store().loan(103)).get(0);
		assertEquals("1", text(first, R.id.tv_lvitem_pahsenumber));
		assertEquals(Store.money(planned.amount()), text(first, R.id.tv_lvitem_plannedtermamount));
		assertEquals(planned.date().toString(), text(first, R.id.tv_lvitem_repaydate));
		assertEquals("已还", text(first, R.id.tv_lvitem_statetext));
		assertEquals("未还", text(phases.getAdapter().getView(1, null, phases), R.id.tv_lvitem_statetext));

		click(mine, R.id.tv_tab_4);
		// An empty tab is reported with a toast rather than an empty list alone.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		// This is the same list the tabs above filled; it is pulled once normally and once while
		// searchBorrowList answers 503.
		pullsEnd(mine.findViewById(R.id.lv_borrowhistory_detail), "searchBorrowList");
	}

	@Test
	public void theApplicationClosesWhenTheSavedProfileCannotBeHad() {
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		// Breaking the saved-profile request before the product tap means the first screen closes
		// itself instead of showing empty fields.
		BackendServer.breakApi("searchInputBorrowInfo", 503, "");
		assertTrue(apply(tabs).isFinishing());
	}

	@Test
	public void aCancelledPickOrAFailedUploadAddsNoPicture() throws Exception {
		ActivityUpLoanPic upload = uploadScreen().get();
		Dialog choices = addPicture(upload, R.id.btnCamera);
		// The camera's own intent comes back cancelled, and the choice dialog must still offer the
		// album.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("the camera cancelled", View.VISIBLE, choices.findViewById(R.id.btnPictrue).getVisibility());
		click(choices.findViewById(R.id.btnPictrue));
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("the album cancelled", View.VISIBLE, choices.findViewById(R.id.btnPictrue).getVisibility());

		// The album names a file that can't be read, then the camera comes back without its file:
		// both uploads fail, and only the picture that did go up is kept, with its own path.
		File picture = picture();
		// From here the dialog is cancelled before each new pick, because addPicture opens a fresh
		// one.
		choices.cancel();
		// The Uri names a readable file, but its _data column points to gone.png, which does not
		// exist, so the upload has to fail.
		fromGallery(upload, Uri.fromFile(picture), new File(picture.getParent(), "gone.png").getPath(), "上传失败!");
		ShadowDialog.getLatestDialog().cancel();
		addPicture(upload, R.id.btnCamera);
		// A camera result with no data, and no file written to its output path, must also end in
		// the failure toast.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor("the failed upload", () -> "上传失败!".equals(ShadowToast.getTextOfLatestToast()));
		ShadowDialog.getLatestDialog().cancel();
		fromGallery(upload, Uri.fromFile(picture), picture.getPath(), "上传成功!");
		// Pictures are kept under the tr extra, "0" from uploadScreen, and only the one successful
		// path is there.
		assertEquals(Arrays.asList(picture.getPath()), SaveUploadPic.getArrBitmapPath().get("0"));
	}

	@Test
	public void aPhotoTakenWhileTheScreenWasRebuiltIsUploaded() throws Exception {
		ActivityController<ActivityUpLoanPic> controller = uploadScreen();
		addPicture(controller.get(), R.id.btnCamera);
		Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		// The camera intent's EXTRA_OUTPUT Uri gives the file path the screen expects the photo
		// at.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(picture().toPath(), photo.toPath());
		// recreate() destroys and rebuilds the activity through saved state. The result then
		// arrives at the new instance, which must still know the output path from before.
		controller.recreate();
		shadowOf(controller.get()).callOnActivityResult(ActivityUpLoanPic.CAMERA_CODE, Activity.RESULT_OK, null);
		waitFor("the upload", () -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList(photo.getPath()), SaveUploadPic.getArrBitmapPath().get("0"));
	}

	@Test
	public void loggedOutTheTabListsProductsAndSendsACompanyLoanRequest() {
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		ListView products = borrowTab(tabs);
		// Three products are listed even though no one is logged in.
		assertEquals(3, products.getAdapter().getCount());
		View first = products.getAdapter().getView(0, null, products);
		assertEquals("个人信用借款", text(first, android.R.id.text1));
		assertEquals("金额：1000~100000元  期限：1~36个月  利率：8.00%~20.00%", text(first, android.R.id.text2));
		products.performItemClick(first, 0, 0);
		settle();
		// Tapping a product while logged out shows a toast, moves to tab 3 and starts no screen.
		assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertNull(shadowOf(tabs).getNextStartedActivity());

		borrowTab(tabs);
		click(tabs, R.id.textView2);
		InvestActivity form = follow(tabs);
		type(form, R.id.etName, "示例贸易有限公司");
		type(form, R.id.etRegcode, "110000001234567");
		type(form, R.id.etRepresentative, "王法人");
		type(form, R.id.etIdcardno, "110101198001011234");
		type(form, R.id.etPhonenumber, "13900000099");
		type(form, R.id.etCity, "北京");
		type(form, R.id.etAmount, "500000");
		type(form, R.id.etRepayfrom, "经营收入");
		// Every field except the purpose is filled, so this isolates the purpose as the one field
		// that keeps the button disabled.
		assertFalse("an empty 借款用途 keeps the button off", form.findViewById(R.id.btnSubmit).isEnabled());
		type(form, R.id.etUse, "采购原材料");
		choose(form, R.id.sp_term, "6个月");
		click(form, R.id.btnSubmit);

		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("申请成功，我们会尽快与您联系，请耐心等待，谢谢！", shadowOf(done).getMessage().toString());
		press(done);
		assertTrue(form.isFinishing());
		// The reset before each test leaves this the only request, so index 0 is the form just
		// sent.
		Map<String, Object> sent = BackendServer.store().entRequests.get(0);
		assertEquals("采购原材料", sent.get("use"));
		// Choosing "6个月" in the spinner is sent to the server as the plain number "6".
		assertEquals("6", sent.get("term"));
		assertEquals("示例贸易有限公司", sent.get("name"));
	}

	/** Runs the action while the device reports no network, as the system would. */
	private static void offline(Runnable action) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be put back exactly.
		NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The broadcast is what lets the app's connectivity receivers notice the change; setting
		// the shadow alone would not reach them.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		try {
			action.run();
		} finally {
			// The finally block restores the network and re-broadcasts even when the action fails,
			// so later steps and tests run online.
			shadowOf(cm).setActiveNetworkInfo(connected);
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			settle();
		}
	}

	/** Forgets the pictures kept in memory, as a successful application does. */
	@After
	public void forgetPictures() {
		// These lists are static and outlive the activities, so clearing them stops one test's
		// pictures from showing up in the next.
		SaveUploadPic.arrBitmapPath = null;
		SaveUploadPic.arrPicName = null;
	}

	/** The papers screen for 身份证明. */
	private static ActivityController<ActivityUpLoanPic> uploadScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUpLoanPic.class)
				.putExtra("tr", "0").putExtra("SubmitBorrowRequest", new SubmitBorrowRequest());
		return Robolectric.buildActivity(ActivityUpLoanPic.class, intent).setup();
	}

	private static void press(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Taps the 借款 tab; its list of loan products. */
	private static ListView borrowTab(TabHostActivity tabs) {
		// Child tab 4 is the 借款 tab, and its product list is returned for the caller.
		click(((TabWidget) tabs.findViewById(android.R.id.tabs)).getChildTabViewAt(4));
		return (ListView) tabs.findViewById(R.id.listView);
	}

	/** Opens the application for the first product the 借款 tab lists. */
	private static ActivityInputInfo apply(TabHostActivity tabs) {
		ListView products = borrowTab(tabs);
		// A fresh row view for position 0 is passed with id 0.
		products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
		return open(tabs);
	}

	/** Opens the screen `from` started last, its extras carried through a Parcel as Android does. */
	private static <T extends Activity> T open(Activity from) {
		// Unlike follow(), only the activity's own started list is checked, and the intent is
		// re-created through a Parcel before launch.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		T activity = launch(parcelled(next));
		settle();
		return activity;
	}

	/** Hands a finished screen's result, through a Parcel, to the screen that started it. */
	private static void back(Activity caller, Activity finished) {
		assertTrue(finished.getClass().getSimpleName() + " has not finished", finished.isFinishing());
		Intent result = shadowOf(finished).getResultIntent();
		// The request intent uses the caller as context and names the finished class; a null
		// result intent is passed through unchanged.
		shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()), shadowOf(finished).getResultCode(),
				result == null ? null : parcelled(result));
		settle();
	}

	private static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			// The read position must be rewound to 0 after writing, or createFromParcel would
			// start reading past the data. An extra that cannot be parcelled fails here, as it
			// would on a device.
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	private static void pickRegion(Activity caller, String province, String city, String county) {
		ActivityCity picker = open(caller);
		// Province, city and county are chosen in that order. Each choose settles before the next
		// one looks its item up, so an adapter refilled in response to the previous selection is
		// already in place.
		choose(picker, R.id.province_spinner, province);
		choose(picker, R.id.city_spinner, city);
		choose(picker, R.id.county_spinner, county);
		click(picker, R.id.btnConfirm);
		back(caller, picker);
	}

	@SuppressWarnings("unchecked")
	private static void choose(Activity activity, int spinnerId, String item) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		// getPosition returns -1 for an item the adapter lacks, and the assertion turns that into
		// a clear message.
		int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item);
		assertTrue(item + " not offered", position >= 0);
		spinner.setSelection(position);
		settle();
	}

	private static String selected(Activity activity, int spinnerId) {
		// String.valueOf turns an empty selection into "null", so a missing value still gives a
		// readable mismatch.
		return String.valueOf(((Spinner) activity.findViewById(spinnerId)).getSelectedItem());
	}

	private static ListView list(Activity activity, int pullListId) {
		return (ListView) activity.findViewById(pullListId).findViewById(android.R.id.list);
	}

	/** Row i of a pull-to-refresh list, as the list shows it (behind its header row). */
	private static View row(Activity activity, int pullListId, int i) {
		ListView list = list(activity, pullListId);
		// Position i+1 skips the header row. A null convertView makes the adapter build a new row.
		return list.getAdapter().getView(i + 1, null, list);
	}

	/** A small real picture, as a gallery holds it. */
	private static File picture() throws Exception {
		// The same cache file is overwritten on every call. The 8x8 RGB PNG has one red pixel, so
		// it decodes as a real image.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "paper.png");
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		image.setRGB(3, 3, 0xFF0000);
		ImageIO.write(image, "png", file);
		return file;
	}

	/**
	 * Opens one kind of papers, taps the add cell, chooses the album and answers as a gallery
	 * would: a file Uri whose _data column gives the file's path. Waits for the upload, then goes
	 * back with the title bar's back arrow.
	 */
	private static void uploadFromGallery(ActivityInputInfo4 papers, int row, File picture) {
		click(papers, row);
		ActivityUpLoanPic upload = open(papers);
		fromGallery(upload, Uri.fromFile(picture), picture.getPath(), "上传成功!");
		// Two cells means one uploaded picture plus the trailing add cell.
		assertEquals(2, ((AdapterView<?>) upload.findViewById(R.id.gvPic)).getAdapter().getCount());
		click(upload, R.id.img_back);
		back(papers, upload);
	}

	/** Taps the add cell and, in the dialog it opens, the given button; the dialog. */
	private static Dialog addPicture(ActivityUpLoanPic upload, int button) {
		AdapterView<?> grid = (AdapterView<?>) upload.findViewById(R.id.gvPic);
		// The add cell is always the last position in the grid.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		Dialog choices = ShadowDialog.getLatestDialog();
		click(choices.findViewById(button));
		return choices;
	}

	/** Chooses the album and answers as a gallery would with the Uri and the path of its _data column. */
	private static void fromGallery(ActivityUpLoanPic upload, Uri chosen, String path, String toast) {
		addPicture(upload, R.id.btnPictrue);
		ShadowActivity.IntentForResult album = shadowOf(upload).getNextStartedActivityForResult();
		// The album must be requested with GET_CONTENT, the action a gallery answers.
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		// The content resolver returns GalleryRow for the chosen Uri, so the screen's query for
		// _data yields the given path, whether or not that file exists.
		shadowOf(upload.getContentResolver()).setCursor(chosen, new GalleryRow(path));
		// Toasts are cleared before the result so an earlier toast cannot satisfy the wait, and
		// cleared after so the next wait starts clean.
		ShadowToast.reset();
		shadowOf(upload).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** The gallery's answer to the query for the picked picture's _data column. */
	private static final class GalleryRow extends BaseCursor {
		private final String path;

		GalleryRow(String path) {
			this.path = path;
		}

		@Override
		public int getColumnIndexOrThrow(String column) {
			// Only the _data column is expected, and it always sits at index 0.
			assertEquals(MediaStore.Images.Media.DATA, column);
			return 0;
		}

		@Override
		public boolean moveToFirst() {
			// The cursor always reports one row, and getString returns the path for any column.
			return true;
		}

		@Override
		public String getString(int column) {
			return path;
		}

		@Override
		public void deactivate() {
		}

		/**
		 * Closing does nothing, so the screen may close the cursor any number of times.
		 */
		@Override
		public void close() {
		}

		@Override
		public boolean isClosed() {
			return false;
		}
	}
}
