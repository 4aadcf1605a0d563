/*
 * Gesture-pattern screen with two modes, chosen by the "isLogining" flag in the saved_PWD
 * preferences. In verify mode the drawn pattern is compared with the one stored under the user's
 * key; a match sets hasJumpGestureLogin and restarts the tabs. In set mode the pattern is drawn
 * twice, with a small preview of the first drawing, and saved once the two agree. NineView turns
 * touches on a 3×3 grid into a string of digits and hands it to the listener when the finger
 * lifts.
 */
package com.quavalor.p2papp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码. Started by TabHostActivity at start (it sets isLogining first), the drawn pattern must
 * match the saved one before the tabs open. Started from the settings or the account tab's tip, the
 * pattern is drawn twice alike and saved in "saved_PWD" under "<loginname>,<loginPwd>".
 */
public class GestureActivity extends BaseActivity {
	/**
	 * Holds the small preview; hidden while verifying.
	 */
	private LinearLayout logc_con;
	private TextView show_set_info;
	private FrameLayout nine_con;
	private NineView nineView;
	private NineView preview;
	private SharedPreferences saved_PWD;
	/**
	 * Preference key for this user's pattern, built from login name and password.
	 */
	private String key;
	/** true: verify before the tabs; false: set a new pattern */
	private boolean verify;
	/** the first drawing while setting */
	private String first;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_gesture);
		saved_PWD = getSharedPreferences("saved_PWD", MODE_PRIVATE);
		UserP2P p2pUser = ZKBCApplication.getInstance().getP2pUser();
		// Needs a session user; the key changes whenever the name or password changes.
		key = p2pUser.getLoginname() + "," + p2pUser.getLoginPwd();
		verify = saved_PWD.getBoolean("isLogining", false);
		// The flag is reset right after it is read, so a later opening from the settings starts in
		// set mode.
		saved_PWD.edit().putBoolean("isLogining", false).commit();
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		logc_con = (LinearLayout) findViewById(R.id.logc_con);
		show_set_info = (TextView) findViewById(R.id.show_set_info);
		nine_con = (FrameLayout) findViewById(R.id.nine_con);
		nineView = new NineView(this);
		nine_con.addView(nineView);
		show_set_info.setText("请绘制手势密码");
		if (verify) {
			setTitleText("验证手势密码");
			logc_con.setVisibility(View.GONE);
		} else {
			setTitleText("设置手势密码");
			setTitleBack();
			preview = new NineView(this);
			// Disabled, so onTouchEvent ignores touches and the preview only displays what show()
			// gives it.
			preview.setEnabled(false);
			// 64 dp converted to pixels: at density 3 the preview is 192 pixels square.
			int size = (int) (64 * getResources().getDisplayMetrics().density);
			logc_con.addView(preview, new LinearLayout.LayoutParams(size, size));
		}
	}

	@Override
	protected void initListener() {
		nineView.setOnPatternListener(new NineView.OnPatternListener() {
			@Override
			public void onPattern(String pattern) {
				if (verify) {
					check(pattern);
				} else {
					set(pattern);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While verifying at start, Back leaves the app: the TabHostActivity below has no layout
		if (verify && keyCode == KeyEvent.KEYCODE_BACK) {
			// closeApplication finishes every open screen, this one included.
			closeApplication();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void check(String pattern) {
		// With no saved pattern the stored value is null, so no drawing can match.
		if (pattern.equals(saved_PWD.getString(key, null))) {
			// TabHostActivity then builds its tabs instead of coming back here
			saved_PWD.edit().putBoolean("hasJumpGestureLogin", true).commit();
			Intent intent = new Intent(this, TabHostActivity.class);
			intent.putExtra("from", "shoushiyanzheng");
			startActivity(intent);
			finish();
		} else {
			show_set_info.setText("手势密码错误，请重新绘制");
		}
	}

	private void set(String pattern) {
		// Each dot adds one digit, so the length is the number of dots joined.
		if (pattern.length() < 4) {
			show_set_info.setText("至少连接4个点，请重新绘制");
		} else if (first == null) {
			first = pattern;
			preview.show(pattern);
			show_set_info.setText("请再次绘制手势密码");
		} else if (first.equals(pattern)) {
			// Stores the pattern along with the hasShoushi and SetSuccess flags in one commit.
			saved_PWD.edit().putString(key, pattern).putBoolean("hasShoushi", true)
					.putBoolean("SetSuccess", true).commit();
			Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// A mismatch clears both the remembered drawing and the preview, so the next drawing
			// starts over as the first.
			first = null;
			preview.show("");
			show_set_info.setText("两次绘制不一致，请重新绘制");
		}
	}

	/**
	 * The 3×3 dots. Touching a dot and moving over others joins them; lifting the finger hands the
	 * joined dots to the listener as digits 0-8, counted row by row from the top left.
	 */
	static class NineView extends View {

		interface OnPatternListener {
			void onPattern(String pattern);
		}

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Indices 0-8 of the joined dots, in the order they were reached.
		 */
		private final List<Integer> selected = new ArrayList<Integer>();
		private OnPatternListener listener;
		private float touchX, touchY;
		private boolean drawing;

		NineView(Context context) {
			super(context);
		}

		void setOnPatternListener(OnPatternListener listener) {
			this.listener = listener;
		}

		/** Shows the given pattern (not touchable while disabled). */
		void show(String pattern) {
			selected.clear();
			for (char c : pattern.toCharArray()) {
				// Each character is turned back into its index: "048" becomes 0, 4, 8.
				selected.add(c - '0');
			}
			invalidate();
		}

		private float cell() {
			// A square grid of three cells per side, sized by the shorter side of the view.
			return Math.min(getWidth(), getHeight()) / 3f;
		}

		private float cx(int i) {
			// The grid is centred: at 300×600 px, cell is 100, so dot 4 sits at x 150 and, through
			// cy, at y 450.
			return (getWidth() - 3 * cell()) / 2 + (i % 3 + 0.5f) * cell();
		}

		private float cy(int i) {
			return (getHeight() - 3 * cell()) / 2 + (i / 3 + 0.5f) * cell();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!isEnabled()) {
				return false;
			}
			touchX = event.getX();
			touchY = event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				selected.clear();
				drawing = true;
				// the first dot may be under the finger already
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < 9; i++) {
					// A dot joins when the finger is within a third of a cell of its centre, and
					// only once per drawing.
					if (!selected.contains(i) && Math.hypot(touchX - cx(i), touchY - cy(i)) < cell() / 3) {
						selected.add(i);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// UP and CANCEL both end the drawing and clear it, but only UP reports a non-empty
				// pattern.
				drawing = false;
				StringBuilder pattern = new StringBuilder();
				for (int i : selected) {
					pattern.append(i);
				}
				selected.clear();
				if (event.getActionMasked() == MotionEvent.ACTION_UP && pattern.length() > 0 && listener != null) {
					listener.onPattern(pattern.toString());
				}
				break;
			}
			invalidate();
			// Returning true keeps the move and up events of the gesture coming to this view.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Dot radius is one sixth of a cell and the line width a third of that radius: a 120
			// px cell gives radius 20 and a line width of about 6.7.
			float r = cell() / 6;
			paint.setStrokeWidth(r / 3);
			paint.setColor(0xFF2D6FD0);
			for (int n = 1; n < selected.size(); n++) {
				canvas.drawLine(cx(selected.get(n - 1)), cy(selected.get(n - 1)), cx(selected.get(n)), cy(selected.get(n)), paint);
			}
			// While the finger is down, a line also runs from the last joined dot to the finger.
			if (drawing && !selected.isEmpty()) {
				int last = selected.get(selected.size() - 1);
				canvas.drawLine(cx(last), cy(last), touchX, touchY, paint);
			}
			for (int i = 0; i < 9; i++) {
				paint.setColor(selected.contains(i) ? 0xFF2D6FD0 : 0xFFCCCCCC);
				canvas.drawCircle(cx(i), cy(i), r, paint);
			}
		}
	}
}
