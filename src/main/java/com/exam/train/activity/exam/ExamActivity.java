/*
 * Runs an exam screen that loads a list of questions from the server, shows them one at a time
 * with up to six checkbox options, and saves each answer as soon as it is given. getData fills
 * mExamBeanList and then calls initData and setTimer. A checkbox tap on a judge or single-choice
 * question, or the submit button on a multiple-choice question, calls uploadOnceAnswer, which
 * grades the answer locally and posts it. After a successful post, showSystemAnswerData marks the
 * user's options and the correct ones and a sound plays; two seconds later initData shows the next
 * question, or the result screen opens after the last one. The requestIng flag and the transparent
 * cover layout together keep a second answer from being sent while one is pending.
 */
package com.exam.train.activity.exam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.ExamBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.DictUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试页面
 */

public class ExamActivity extends SwipeBackActivity {

	/**
	 * Log tag, used only when a tap lands on the cover layout while an answer is being saved.
	 */
	private static final String TAG = ExamActivity.class.getSimpleName();

	/**
	 * Training type passed in by launche. It picks the question-list endpoint in getData and the
	 * title text, and it is passed on to the result screen. It is separate from ExamBean.type,
	 * which holds each question's kind: 1 judge, 2 single choice, 3 multiple choice.
	 */
	private int type;
	/**
	 * Index into mExamBeanList of the question on screen. It starts at 0 and only moves forward,
	 * one step at a time, from the continue button or from the delayed step after a successful
	 * save.
	 */
	private int currentPosition = 0;
	private String trainId;
	private String courseCategoryId;
	/**
	 * Spinning animation for the music icon. It runs while the background music plays and is
	 * cleared whenever the music is paused.
	 */
	private Animation operatingAnim;
	/**
	 * Looping background music player, created once in initView and released in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Short-lived players for the right and wrong sounds. Each is created on demand and released
	 * one second after it starts.
	 */
	private MediaPlayer mediaPlayerYes;
	private MediaPlayer mediaPlayerError;
	/**
	 * Wall-clock time when the questions were shown; each timer tick displays the time elapsed
	 * since this value.
	 */
	private long timeStartMillSeconds;
	/**
	 * Questions of the current exam in server order, replaced as a whole by each successful
	 * getData. The first element's examRecordId serves as the record id for every saved answer and
	 * for the result screen.
	 */
	private List<ExamBean> mExamBeanList = new ArrayList<>();
	/**
	 * Set before an answer is uploaded and cleared 2.5 seconds after the request ends. Every
	 * answer handler checks it first, so a quick second tap cannot send another answer.
	 */
	private boolean requestIng = false;//防止重复提交答案

	/**
	 * Views looked up in initView. The six checkboxes map in order to option positions 0 to 5 of
	 * the current question's questionItems.
	 */
	private TextView tv_current_num;
	private TextView tv_total_num;
	private TextView tv_type;
	private TextView tv_question;
	private CheckBox cb_answer_01;
	private CheckBox cb_answer_02;
	private CheckBox cb_answer_03;
	private CheckBox cb_answer_04;
	private CheckBox cb_answer_05;
	private CheckBox cb_answer_06;
	private ImageView iv_voice;
	private LinearLayout has_data_layout;
	private LinearLayout null_data_layout;
	private TextView tv_upload_multi_select;
	private TextView tv_continue;
	/**
	 * Transparent layer over the options. Making it VISIBLE swallows taps while an answer is saved
	 * and shown; only initData and the save failure paths hide it again.
	 */
	private LinearLayout tran_cover_layout;
	private TextView tv_null_data_tips;
	/**
	 * Ticks once a second to refresh the elapsed time in the title bar. It must be cancelled on
	 * destroy, because TimerTask runs on its own thread and would outlive the screen.
	 */
	private Timer timer;
	/**
	 * Read by playYesMusic and playErrorMusic. onPause and the voice button set it when they pause
	 * the music; the voice button clears it when it starts the music again.
	 */
	private boolean toCloseMusic = false;//背景音乐已被暂停，此时不播放任何音效

	/**
	 * Pauses the looping background music when the screen leaves the foreground. It records in
	 * toCloseMusic that sound is off, so answer sounds stay silent too, and it switches the icon
	 * and stops its spin to match. The voice icon's tap handler starts the music again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			toCloseMusic = true;
			mediaPlayer.pause();
			iv_voice.setImageResource(R.drawable.exam_bg_voice_off);
			iv_voice.clearAnimation();
		}
	}

	/**
	 * Releases all three players and cancels the timer. Each player field is set to null so that
	 * the delayed release tasks in playYesMusic and playErrorMusic, which check for null, skip
	 * players that have already been released here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mediaPlayerYes != null) {
			mediaPlayerYes.stop();
			mediaPlayerYes.release();
			mediaPlayerYes = null;
		}
		if (mediaPlayerError != null) {
			mediaPlayerError.stop();
			mediaPlayerError.release();
			mediaPlayerError = null;
		}
		stopTimer();
	}

	/**
	 * Restarts the elapsed-time clock. It records the start time, cancels any earlier timer, then
	 * schedules a task with no initial delay and a one-second period. Timer runs its task on a
	 * background thread, so each tick moves to the UI thread through runOnUiThread before it
	 * touches the title bar. It is called from getData's success path, so a reload restarts timing
	 * from zero.
	 */
	private void setTimer() {
		timeStartMillSeconds = System.currentTimeMillis();
		stopTimer();
		timer = new Timer();
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setRightText(FormatUtil.dateDiffHour(timeStartMillSeconds, System.currentTimeMillis()));
					}
				});
			}
		};
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Cancels the timer and clears the field, so repeated calls, including the one in onDestroy
	 * after a failed load, do nothing more.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Starts the exam screen. The extra keys must match those read in initView; a missing type is
	 * read there as 0.
	 */
	public static void launche(Context context, int type, String trainId, String courseCategoryId) {
		Intent intent = new Intent();
		intent.setClass(context, ExamActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("trainId", trainId);
		intent.putExtra("courseCategoryId", courseCategoryId);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_exam);

		initSwipeBackView();

		ActivityUtil.finishRepeatActivityForOld(this.getClass());

		hideLeftBackBtn();
		// The title-bar back arrow asks for confirmation before it finishes the screen, with the
		// same dialog that dispatchKeyEvent shows for the hardware back key. forbidDoubleClick
		// guards against opening two dialogs.
		setLeftBtnImg(R.drawable.icon_top_back_white).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				showDialog("确定退出考试吗？", new OnDialogClickListener() {
					@Override
					public void okClick(DialogInterface dialog) {
						finish();
					}

					@Override
					public void cancelClick(DialogInterface dialog) {

					}
				});
			}
		});

		// Reads the launch extras. trainId and courseCategoryId are sent with every request, both
		// for the question list and for each saved answer.
		type = getIntent().getIntExtra("type", 0);
		trainId = getIntent().getStringExtra("trainId");
		courseCategoryId = getIntent().getStringExtra("courseCategoryId");
		IntegerStatusTransformUtil.getTrainTypeNameByInt(getTitleTextView(), type);

		has_data_layout = (LinearLayout) findViewById(R.id.has_data_layout);
		iv_voice = (ImageView) findViewById(R.id.iv_voice);
		tv_current_num = (TextView) findViewById(R.id.tv_current_num);
		tv_total_num = (TextView) findViewById(R.id.tv_total_num);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tran_cover_layout = (LinearLayout) findViewById(R.id.tran_cover_layout);
		cb_answer_01 = (CheckBox) findViewById(R.id.cb_answer_01);
		cb_answer_02 = (CheckBox) findViewById(R.id.cb_answer_02);
		cb_answer_03 = (CheckBox) findViewById(R.id.cb_answer_03);
		cb_answer_04 = (CheckBox) findViewById(R.id.cb_answer_04);
		cb_answer_05 = (CheckBox) findViewById(R.id.cb_answer_05);
		cb_answer_06 = (CheckBox) findViewById(R.id.cb_answer_06);
		tv_upload_multi_select = (TextView) findViewById(R.id.tv_upload_multi_select);
		tv_continue = (TextView) findViewById(R.id.tv_continue);
		null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
		tv_null_data_tips = (TextView) findViewById(R.id.tv_null_data_tips);

		// Takes clicks on the cover so they never reach the option checkboxes beneath it while a
		// save is pending.
		tran_cover_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d(TAG, "正在提交答案，不允许点击");
			}
		});
		// Shows the loading message in the empty layout until the question list arrives. getData's
		// callbacks then show the question layout or an error message in its place.
		null_data_layout.setVisibility(View.VISIBLE);
		tv_null_data_tips.setText("正在加载中");

		// Toggles the background music. Pausing sets toCloseMusic so answer sounds also stay
		// silent; resuming clears it and restarts the spinning icon animation. Nothing happens if
		// the player was never created.
		iv_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						toCloseMusic = true;
						mediaPlayer.pause();
						iv_voice.setImageResource(R.drawable.exam_bg_voice_off);
						iv_voice.clearAnimation();
					} else {
						toCloseMusic = false;
						mediaPlayer.start();
						iv_voice.setImageResource(R.drawable.exam_bg_voice_on);
						iv_voice.startAnimation(operatingAnim);
					}
				}
			}
		});

		// Handler for option 1, one of six nearly identical ones: option N submits position N-1
		// and the id of questionItems item N-1. Only a tap that checks the box counts, and
		// unchecking returns at once. If a save is pending, the tap is undone. For any question
		// type that does not submit on tap, including multiple choice, requestIng is reset and the
		// box just stays checked, so the submit button can collect it later.
		cb_answer_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cb_answer_01.isChecked()) return;

				if (requestIng) {//正在提交答案
					cb_answer_01.setChecked(false);
				} else {
					requestIng = true;
					// Options 1 and 2 submit on tap for both judge (type 1) and single-choice
					// (type 2) questions.
					if (mExamBeanList.get(currentPosition) != null && (mExamBeanList.get(currentPosition).type == 1 || mExamBeanList.get(currentPosition).type == 2)) {//判断,单选
						if (mExamBeanList.get(currentPosition).questionItems != null) {
							// The cover goes up before the upload so no other option can be
							// tapped. The position is passed as a string, here "0", which
							// showSystemAnswerData later matches to check this box.
							disableAllSelect();
							uploadOnceAnswer("0", mExamBeanList.get(currentPosition).questionItems.get(0).id);
						} else {
							requestIng = false;
						}
					} else {
						requestIng = false;
					}
				}
			}
		});
		// Same flow as option 1, for position 1 and the second item's id.
		cb_answer_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cb_answer_02.isChecked()) return;

				if (requestIng) {//正在提交答案
					cb_answer_02.setChecked(false);
				} else {
					requestIng = true;
					if (mExamBeanList.get(currentPosition) != null && (mExamBeanList.get(currentPosition).type == 1 || mExamBeanList.get(currentPosition).type == 2)) {//判断,单选
						if (mExamBeanList.get(currentPosition).questionItems != null) {
							disableAllSelect();
							uploadOnceAnswer("1", mExamBeanList.get(currentPosition).questionItems.get(1).id);
						} else {
							requestIng = false;
						}
					} else {
						requestIng = false;
					}
				}
			}
		});
		// From option 3 on, only single-choice questions (type 2) submit on tap, because a judge
		// question is only ever laid out with two options.
		cb_answer_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cb_answer_03.isChecked()) return;

				if (requestIng) {//正在提交答案
					cb_answer_03.setChecked(false);
				} else {
					requestIng = true;
					if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 2) {//单选
						if (mExamBeanList.get(currentPosition).questionItems != null) {
							disableAllSelect();
							uploadOnceAnswer("2", mExamBeanList.get(currentPosition).questionItems.get(2).id);
						} else {
							requestIng = false;
						}
					} else {
						requestIng = false;
					}
				}
			}
		});
		// Same flow for position 3 and the fourth item's id.
		cb_answer_04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cb_answer_04.isChecked()) return;

				if (requestIng) {//正在提交答案
					cb_answer_04.setChecked(false);
				} else {
					requestIng = true;
					if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 2) {//单选
						if (mExamBeanList.get(currentPosition).questionItems != null) {
							disableAllSelect();
							uploadOnceAnswer("3", mExamBeanList.get(currentPosition).questionItems.get(3).id);
						} else {
							requestIng = false;
						}
					} else {
						requestIng = false;
					}
				}
			}
		});
		// Same flow for position 4 and the fifth item's id.
		cb_answer_05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cb_answer_05.isChecked()) return;

				if (requestIng) {//正在提交答案
					cb_answer_05.setChecked(false);
				} else {
					requestIng = true;
					if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 2) {//单选
						if (mExamBeanList.get(currentPosition).questionItems != null) {
							disableAllSelect();
							uploadOnceAnswer("4", mExamBeanList.get(currentPosition).questionItems.get(4).id);
						} else {
							requestIng = false;
						}
					} else {
						requestIng = false;
					}
				}
			}
		});
		// Same flow for position 5 and the sixth item's id.
		cb_answer_06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cb_answer_06.isChecked()) return;

				if (requestIng) {//正在提交答案
					cb_answer_06.setChecked(false);
				} else {
					requestIng = true;
					if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 2) {//单选
						if (mExamBeanList.get(currentPosition).questionItems != null) {
							disableAllSelect();
							uploadOnceAnswer("5", mExamBeanList.get(currentPosition).questionItems.get(5).id);
						} else {
							requestIng = false;
						}
					} else {
						requestIng = false;
					}
				}
			}
		});

		// Submit button for multiple-choice questions. It walks the six boxes in order and, for
		// each checked one, appends its position and its item id, each with a leading comma. The
		// first character is then cut off. For example, boxes 1 and 3 checked give ",0,2", which
		// is trimmed to "0,2", and the ids of items 0 and 2 are joined the same way. With nothing
		// checked it clears requestIng and asks for at least one option.
		tv_upload_multi_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (requestIng) {//正在提交答案
					return;
				}
				requestIng = true;
				// For any other question type the flag is simply cleared. initData only makes this
				// button visible for type 3.
				if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 3) {//多选
					String selectedAnswers = "";//选中的选项的position
					String selectedAnswersId = "";//选中的选项的id
					if (cb_answer_01.isChecked()) {
						selectedAnswers = selectedAnswers + "," + "0";
						selectedAnswersId = selectedAnswersId + "," + mExamBeanList.get(currentPosition).questionItems.get(0).id;
					}
					if (cb_answer_02.isChecked()) {
						selectedAnswers = selectedAnswers + "," + "1";
						selectedAnswersId = selectedAnswersId + "," + mExamBeanList.get(currentPosition).questionItems.get(1).id;
					}
					if (cb_answer_03.isChecked()) {
						selectedAnswers = selectedAnswers + "," + "2";
						selectedAnswersId = selectedAnswersId + "," + mExamBeanList.get(currentPosition).questionItems.get(2).id;
					}
					if (cb_answer_04.isChecked()) {
						selectedAnswers = selectedAnswers + "," + "3";
						selectedAnswersId = selectedAnswersId + "," + mExamBeanList.get(currentPosition).questionItems.get(3).id;
					}
					if (cb_answer_05.isChecked()) {
						selectedAnswers = selectedAnswers + "," + "4";
						selectedAnswersId = selectedAnswersId + "," + mExamBeanList.get(currentPosition).questionItems.get(4).id;
					}
					if (cb_answer_06.isChecked()) {
						selectedAnswers = selectedAnswers + "," + "5";
						selectedAnswersId = selectedAnswersId + "," + mExamBeanList.get(currentPosition).questionItems.get(5).id;
					}
					if (JudgeStringUtil.isEmpty(selectedAnswersId)) {
						requestIng = false;
						showToast("请选择至少一个选项");
						return;
					} else {
						// Removing the first character drops the leading comma added in front of
						// the first picked option.
						selectedAnswers = selectedAnswers.substring(1);
						selectedAnswersId = selectedAnswersId.substring(1);
						uploadOnceAnswer(selectedAnswers, selectedAnswersId);
					}
				} else {
					requestIng = false;
				}
			}
		});
		// Continue button, shown only when a question cannot be answered: an unknown type, no
		// items, or an item count that has no layout. On the last question it finishes the screen
		// and opens the result screen with the first question's examRecordId; otherwise it moves
		// to the next question.
		tv_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				if (currentPosition >= mExamBeanList.size() - 1) {
					finish();
					ExamResultActivity.launche(ExamActivity.this, type, trainId, courseCategoryId, mExamBeanList.get(0).examRecordId);
				} else {
					currentPosition++;
					initData();
				}
			}
		});

		// The list request is sent before the background player and the animation are created. The
		// success callback checks mediaPlayer for null before it starts it.
		getData();

		if (mediaPlayer == null) {
			// Created only once. Looping keeps it playing for the whole exam; it starts when
			// questions load or from the voice icon.
			mediaPlayer = MediaPlayer.create(this, R.raw.exam_bg_music);
			mediaPlayer.setLooping(true);//设置循环播放
		}
		// A linear interpolator gives the icon a steady spin with no easing at the start or end of
		// each turn.
		operatingAnim = AnimationUtils.loadAnimation(ExamActivity.this, R.anim.exam_bg_music_btn);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		iv_voice.startAnimation(operatingAnim);
	}

	/**
	 * Plays the right-answer sound unless sound has been turned off. The player is created on
	 * demand and, one second later, stopped, released and cleared, so the next call builds a fresh
	 * one. When toCloseMusic is set, the created player is kept and reused by a later call.
	 */
	public void playYesMusic() {
		if (mediaPlayerYes == null) {
			mediaPlayerYes = MediaPlayer.create(this, R.raw.exam_select_yes);
			mediaPlayerYes.setLooping(false);
		}
		if (!toCloseMusic) {
			if (mediaPlayerYes != null) {
				mediaPlayerYes.start();
			}

			// The one-second delay lets the short sound finish before release. The null check
			// covers a player already released by onDestroy.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mediaPlayerYes != null) {
						mediaPlayerYes.stop();
						mediaPlayerYes.release();
					}
					mediaPlayerYes = null;
				}
			}, 1000);
		}
	}

	/**
	 * Same lifecycle as playYesMusic, for the wrong-answer sound.
	 */
	public void playErrorMusic() {
		if (mediaPlayerError == null) {
			mediaPlayerError = MediaPlayer.create(this, R.raw.exam_select_error);
			mediaPlayerError.setLooping(false);
		}

		if (!toCloseMusic) {
			if (mediaPlayerError != null) {
				mediaPlayerError.start();
			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mediaPlayerError != null) {
						mediaPlayerError.stop();
						mediaPlayerError.release();
					}
					mediaPlayerError = null;
				}
			}, 1000);
		}
	}

	/**
	 * Loads the question list. Training types 2 and 4 use the training-plan endpoint and every
	 * other type uses the shelf study endpoint; both receive trainId and courseCategoryId. A
	 * progress dialog is shown for the length of the request.
	 */
	public void getData() {
		String reqUrl;
		if (type == 2 || type == 4) {
			reqUrl = "/education/mobile/terminal/trainplan/listQuestion";
		} else {
			reqUrl = "/education/mobile/terminal/shelf/study/list/question";
		}

		new MyHttpRequest(reqUrl, 1) {
			@Override
			public void onBefore(String reqName) {
				showCommitProgress("正在连接", "");
			}

			@Override
			public void onAfter() {
				hideCommitProgress();
			}

			@Override
			public void onSuccess(String data) {
				// The response envelope is parsed first, and the questions sit under data.list as
				// an ExamBean array. A JSON error leaves beans null, which is then reported the
				// same way as an empty list.
				JsonResult jb = MyFunc.jsonParce(data, JsonResult.class);
				if (jsonIsSuccess(jb)) {
					ExamBean[] beans = null;
					try {
						if (jsonIsHasObject(jb)) {
							JSONObject jsonObject = new JSONObject(jb.data);
							beans = MyFunc.jsonParce(jsonObject.getString("list"), ExamBean[].class);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (JudgeArrayUtil.isHasData(beans)) {
						// Background music starts only when there are questions, the player is not
						// already playing, and the user has not paused it.
						if (mediaPlayer != null && !mediaPlayer.isPlaying() && !toCloseMusic) {
							mediaPlayer.start();
							iv_voice.setImageResource(R.drawable.exam_bg_voice_on);
							iv_voice.startAnimation(operatingAnim);
						}
						has_data_layout.setVisibility(View.VISIBLE);
						null_data_layout.setVisibility(View.GONE);

						// The counter starts at 1 and the total is the number of questions
						// received.
						tv_current_num.setText("" + 1);
						tv_total_num.setText("" + beans.length);

						// Clearing before adding keeps a repeated load from appending to the
						// earlier list.
						mExamBeanList.clear();
						mExamBeanList.addAll(Arrays.asList(beans));

						// The current question is drawn and the elapsed clock is restarted from
						// zero.
						initData();
						setTimer();

					} else {
						// A successful response with no questions shows this message, while an
						// error response shows the server's own message through getShowMsg.
						nullData("没有获取到相关试题");
					}
				} else {
					nullData(getShowMsg(jb));
				}
			}

			@Override
			public void onFailure(String msg) {
				// A transport failure shows its message, and the empty layout becomes a retry
				// button.
				nullData(msg);
			}

			@Override
			public void buildParams() {
				addParam("trainId", trainId);
				addParam("courseCategoryId", courseCategoryId);
			}
		};
	}

	/**
	 * 禁用一切可以点击的控件
	 */
	private void disableAllSelect() {
		// Only the cover's visibility changes; the checkboxes themselves keep their enabled state.
		tran_cover_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 启用一切可以点击的控件
	 */
	private void canClickAllSelect() {
		tran_cover_layout.setVisibility(View.GONE);
	}

	/**
	 * 根据currentPosition切换新的试题，并且判断试题类型
	 */
	private void initData() {
		// Every question starts from a clean state: the cover is removed, all six boxes are
		// hidden, enabled and unchecked, and both buttons are hidden. This way nothing carries
		// over from the previous question or from the answer display drawn by
		// showSystemAnswerData.
		canClickAllSelect();
		// The counter is 1-based, so position 0 shows 1.
		tv_current_num.setText(currentPosition + 1 + "");

		cb_answer_01.setVisibility(View.GONE);
		cb_answer_02.setVisibility(View.GONE);
		cb_answer_03.setVisibility(View.GONE);
		cb_answer_04.setVisibility(View.GONE);
		cb_answer_05.setVisibility(View.GONE);
		cb_answer_06.setVisibility(View.GONE);
		cb_answer_01.setEnabled(true);
		cb_answer_02.setEnabled(true);
		cb_answer_03.setEnabled(true);
		cb_answer_04.setEnabled(true);
		cb_answer_05.setEnabled(true);
		cb_answer_06.setEnabled(true);
		cb_answer_01.setChecked(false);
		cb_answer_02.setChecked(false);
		cb_answer_03.setChecked(false);
		cb_answer_04.setChecked(false);
		cb_answer_05.setChecked(false);
		cb_answer_06.setChecked(false);
		tv_upload_multi_select.setVisibility(View.GONE);
		tv_continue.setVisibility(View.GONE);

		// A judge question can only be answered with exactly two items. Any other count replaces
		// the question text with the count and offers the continue button.
		if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 1) {
			if (mExamBeanList.get(currentPosition) != null && JudgeArrayUtil.isHasData(mExamBeanList.get(currentPosition).questionItems)) {//判断
				tv_type.setText("判断题");
				// The leading full-width spaces indent the first line of the question text.
				tv_question.setText("　　　 " + mExamBeanList.get(currentPosition).description);
				if (mExamBeanList.get(currentPosition).questionItems.size() == 2) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.GONE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText("");
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else {
					tv_question.setText("　　　 本道判断题有" + mExamBeanList.get(currentPosition).questionItems.size() + "个选项");
					tv_continue.setVisibility(View.VISIBLE);
				}
			} else {
				tv_question.setText("　　　 本道判断题没有选项");
				tv_continue.setVisibility(View.VISIBLE);
			}
		} else if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 2) {
			if (mExamBeanList.get(currentPosition) != null && JudgeArrayUtil.isHasData(mExamBeanList.get(currentPosition).questionItems)) {//单选
				tv_type.setText("单选题");
				tv_question.setText("　　　 " + mExamBeanList.get(currentPosition).description);

				if (mExamBeanList.get(currentPosition).questionItems.size() == 1) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.GONE);
					cb_answer_03.setVisibility(View.GONE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText("");
					cb_answer_03.setText("");
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 2) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.GONE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText("");
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 3) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 4) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 5) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.VISIBLE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 6) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.VISIBLE);
					cb_answer_06.setVisibility(View.VISIBLE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
					cb_answer_06.setText(mExamBeanList.get(currentPosition).questionItems.get(5).item);
				} else {
					tv_question.setText("　　　 本道单选题有" + mExamBeanList.get(currentPosition).questionItems.size() + "个选项");
					tv_continue.setVisibility(View.VISIBLE);
				}
			} else {
				tv_question.setText("　　　 本道单选题没有选项");
				tv_continue.setVisibility(View.VISIBLE);
			}
		} else if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 3) {
			if (mExamBeanList.get(currentPosition) != null && JudgeArrayUtil.isHasData(mExamBeanList.get(currentPosition).questionItems)) {//多选
				tv_upload_multi_select.setVisibility(View.VISIBLE);
				tv_type.setText("多选题");
				tv_question.setText("　　　 " + mExamBeanList.get(currentPosition).description);

				if (mExamBeanList.get(currentPosition).questionItems.size() == 1) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.GONE);
					cb_answer_03.setVisibility(View.GONE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText("");
					cb_answer_03.setText("");
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 2) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.GONE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText("");
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 3) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 4) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 5) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.VISIBLE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 6) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.VISIBLE);
					cb_answer_06.setVisibility(View.VISIBLE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
					cb_answer_06.setText(mExamBeanList.get(currentPosition).questionItems.get(5).item);
				} else {
					tv_question.setText("　　　 本道多选题有" + mExamBeanList.get(currentPosition).questionItems.size() + "个选项");
					tv_continue.setVisibility(View.VISIBLE);
				}
			} else {
				tv_question.setText("　　　 本道多选题没有选项");
				tv_continue.setVisibility(View.VISIBLE);
			}
		} else {
			tv_question.setText("　　　 本道题目不是判断题、单选题、多选题中的一种。");
			tv_continue.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the empty layout with the given message, or with a tap-to-reload prompt when the
	 * message is empty, and makes the whole layout call getData again when tapped. It is used for
	 * failed requests, error responses and empty question lists.
	 */
	private void nullData(String msg) {
		has_data_layout.setVisibility(View.GONE);
		null_data_layout.setVisibility(View.VISIBLE);
		if (JudgeStringUtil.isEmpty(msg)) {
			tv_null_data_tips.setText("点击重新加载");
		} else {
			tv_null_data_tips.setText(msg);
		}
		null_data_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}

	/**
	 * 保存答案接口
	 */
	public void uploadOnceAnswer(String selectedAnswersOrPosition, final String selectedAnswersId) {
		// Grades the answer and then saves it. The correct positions and ids come from the items
		// whose answer field DictUtil reads as true, joined with commas in item order. For
		// example, if items 1 and 3 are correct, answer is "1,3". When no item is marked correct,
		// both strings stay empty.
		String answer = "";
		String answerId = "";
		for (int i = 0; i < mExamBeanList.get(currentPosition).questionItems.size(); i++) {
			if (DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(i).answer)) {
				answer = answer + "," + i;
				answerId = answerId + "," + mExamBeanList.get(currentPosition).questionItems.get(i).id;
			}
		}
		if (JudgeStringUtil.isHasData(answer)) {
			answer = answer.substring(1);
			answerId = answerId.substring(1);
		}

		//每个选中的id都属于正确答案，且总长度与正确答案一致才算答对
		String[] selectedAnswersIds = selectedAnswersId.split(",");
		// right ends true only if every selected id is found inside the correct-id string and the
		// selected string has the same length as the correct one. The first miss sets it false and
		// stops the loop. For example, with correct ids "7,9" and selection "7,9", both ids are
		// found and both lengths are 3, so isPassed is 1; a selection of "7" alone fails the
		// length test.
		boolean right = false;
		for (int j = 0; j < selectedAnswersIds.length; j++) {
			if (answerId.contains(selectedAnswersIds[j]) && selectedAnswersId.length() == answerId.length()) {
				right = true;
			} else {
				right = false;
				break;
			}
		}

		// Copied into final locals so the anonymous request class can read them.
		final int isPassed = right ? 1 : 0;
		final String finalAnswer = answer;
		final String finalSelectedAnswersOrPosition = selectedAnswersOrPosition;
		// Posts the answer card. onBefore sets requestIng again and disables the submit button,
		// and the success and failure paths decide whether the screen moves on.
		new MyHttpRequest("/education/mobile/terminal/trainplan/saveAnswerCard", 4) {
			@Override
			public void onBefore(String msg) {
				super.onBefore(msg);
				requestIng = true;
				tv_upload_multi_select.setEnabled(false);
			}

			// Both locks are released 2.5 seconds after the request ends. That is longer than the
			// 2-second pause before the next question, so for about half a second on the next
			// question, taps on options are still undone.
			@Override
			public void onAfter() {
				super.onAfter();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestIng = false;
						tv_upload_multi_select.setEnabled(true);
					}
				}, 2500);
			}

			@Override
			public void onSuccess(String data) {
				JsonResult jb = MyFunc.jsonParce(data, JsonResult.class);
				if (jsonIsSuccess(jb)) {
					// The position is checked against the list again before the answer display and
					// the delayed step use it.
					if (JudgeArrayUtil.isHasData(mExamBeanList) && currentPosition >= 0 && currentPosition <= mExamBeanList.size() - 1 && mExamBeanList.get(currentPosition) != null) {
						// Feedback comes in order: the sound, then the answer display, then after
						// 2 seconds the next question or, after the last one, the result screen.
						if (isPassed == 1) {
							playYesMusic();
						} else {
							playErrorMusic();
						}
						// The cover stays up while the answers are shown, since only initData
						// removes it on this path.
						showSystemAnswerData(finalSelectedAnswersOrPosition, finalAnswer);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (currentPosition >= mExamBeanList.size() - 1) {
									finish();
									ExamResultActivity.launche(ExamActivity.this, type, trainId, courseCategoryId, mExamBeanList.get(0).examRecordId);
								} else {
									currentPosition++;
									initData();
								}
							}
						}, 2000);
					} else {
						// When the position is no longer valid, the save is treated as failed and
						// the options are opened again.
						jsonShowMsg(jb, "提交答案失败");
						canClickAllSelect();
					}
				} else {
					jsonShowMsg(jb, "提交答案失败");
					// On an error response the cover is removed so the user can answer again;
					// requestIng is cleared by onAfter's delayed task.
					canClickAllSelect();
				}
			}

			@Override
			public void onFailure(String msg) {
				// On a transport failure the message is shown and the options are opened again,
				// with the same delayed unlock as above.
				showToast(msg);
				canClickAllSelect();
			}

			// examRecordId is sent only when the first question carries one. isFinal is 1 only on
			// the last question; with 10 questions, for example, that is when currentPosition is
			// 9.
			@Override
			public void buildParams() {
				addParam("trainId", trainId);
				addParam("courseCategoryId", courseCategoryId);
				if (JudgeArrayUtil.isHasData(mExamBeanList) && JudgeStringUtil.isHasData(mExamBeanList.get(0).examRecordId)) {
					addParam("examRecordId", mExamBeanList.get(0).examRecordId);
				}
				addParam("questionId", mExamBeanList.get(currentPosition).id);
				addParam("questionItemIds", selectedAnswersId);
				addParam("score", mExamBeanList.get(currentPosition).score);
				addParam("isPassed", isPassed);
				if (currentPosition == mExamBeanList.size() - 1) {//判断是否是最后一题
					addParam("isFinal", 1);
				} else {
					addParam("isFinal", 0);
				}
			}
		};
	}

	/**
	 * 显示自己的答案+系统的答案，当答案上传成功以后
	 */
	private void showSystemAnswerData(String myAnswer, String systemAnswer) {
		// Redraws the current question to show the result. The boxes are reset; then the user's
		// choice is checked and left enabled, and the correct choice is checked and disabled. The
		// correct option is applied second, so a right answer ends as a single disabled, checked
		// box. A wrong one leaves the user's box checked and enabled beside the disabled correct
		// one; for example, mine "2" and system "0" check boxes 3 and 1, with only box 1 disabled.
		tv_current_num.setText(currentPosition + 1 + "");

		cb_answer_01.setVisibility(View.GONE);
		cb_answer_02.setVisibility(View.GONE);
		cb_answer_03.setVisibility(View.GONE);
		cb_answer_04.setVisibility(View.GONE);
		cb_answer_05.setVisibility(View.GONE);
		cb_answer_06.setVisibility(View.GONE);
		cb_answer_01.setEnabled(true);
		cb_answer_02.setEnabled(true);
		cb_answer_03.setEnabled(true);
		cb_answer_04.setEnabled(true);
		cb_answer_05.setEnabled(true);
		cb_answer_06.setEnabled(true);
		cb_answer_01.setChecked(false);
		cb_answer_02.setChecked(false);
		cb_answer_03.setChecked(false);
		cb_answer_04.setChecked(false);
		cb_answer_05.setChecked(false);
		cb_answer_06.setChecked(false);

		// A judge question shows answers only in its two-item layout; here both strings hold one
		// position each.
		if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 1) {//判断
			if (mExamBeanList.get(currentPosition) != null && JudgeArrayUtil.isHasData(mExamBeanList.get(currentPosition).questionItems)) {
				tv_type.setText("判断题");
				tv_question.setText("　　　 " + mExamBeanList.get(currentPosition).description);
				if (mExamBeanList.get(currentPosition).questionItems.size() == 2) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.GONE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText("");
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");

					//显示自己的答案
					if (myAnswer.equals("0")) {
						cb_answer_01.setEnabled(true);
						cb_answer_01.setChecked(true);
					} else if (myAnswer.equals("1")) {
						cb_answer_02.setEnabled(true);
						cb_answer_02.setChecked(true);
					}
					//显示系统的正确答案
					if (systemAnswer.equals("0")) {
						cb_answer_01.setEnabled(false);
						cb_answer_01.setChecked(true);
					} else if (systemAnswer.equals("1")) {
						cb_answer_02.setEnabled(false);
						cb_answer_02.setChecked(true);
					}
				} else {
					tv_question.setText("　　　 本道判断题有" + mExamBeanList.get(currentPosition).questionItems.size() + "个选项");
				}
			} else {
				tv_question.setText("　　　 本道判断题没有选项");
			}
		} else if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 2) {//单选
			// For a single-choice question, myAnswer is the one position sent by the tapped box.
			// Marks are set before the layout below decides which boxes are visible.
			if (mExamBeanList.get(currentPosition) != null && JudgeArrayUtil.isHasData(mExamBeanList.get(currentPosition).questionItems)) {//单选
				tv_type.setText("单选题");
				tv_question.setText("　　　 " + mExamBeanList.get(currentPosition).description);
				//显示自己的答案
				if (myAnswer.equals("0")) {
					cb_answer_01.setEnabled(true);
					cb_answer_01.setChecked(true);
				} else if (myAnswer.equals("1")) {
					cb_answer_02.setEnabled(true);
					cb_answer_02.setChecked(true);
				} else if (myAnswer.equals("2")) {
					cb_answer_03.setEnabled(true);
					cb_answer_03.setChecked(true);
				} else if (myAnswer.equals("3")) {
					cb_answer_04.setEnabled(true);
					cb_answer_04.setChecked(true);
				} else if (myAnswer.equals("4")) {
					cb_answer_05.setEnabled(true);
					cb_answer_05.setChecked(true);
				} else if (myAnswer.equals("5")) {
					cb_answer_06.setEnabled(true);
					cb_answer_06.setChecked(true);
				}
				//显示系统的正确答案
				if (systemAnswer.equals("0")) {
					cb_answer_01.setEnabled(false);
					cb_answer_01.setChecked(true);
				} else if (systemAnswer.equals("1")) {
					cb_answer_02.setEnabled(false);
					cb_answer_02.setChecked(true);
				} else if (systemAnswer.equals("2")) {
					cb_answer_03.setEnabled(false);
					cb_answer_03.setChecked(true);
				} else if (systemAnswer.equals("3")) {
					cb_answer_04.setEnabled(false);
					cb_answer_04.setChecked(true);
				} else if (systemAnswer.equals("4")) {
					cb_answer_05.setEnabled(false);
					cb_answer_05.setChecked(true);
				} else if (systemAnswer.equals("5")) {
					cb_answer_06.setEnabled(false);
					cb_answer_06.setChecked(true);
				}
				//显示选项的文字
				if (mExamBeanList.get(currentPosition).questionItems.size() == 1) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.GONE);
					cb_answer_03.setVisibility(View.GONE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText("");
					cb_answer_03.setText("");
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 2) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.GONE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText("");
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 3) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 4) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 5) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.VISIBLE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 6) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.VISIBLE);
					cb_answer_06.setVisibility(View.VISIBLE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
					cb_answer_06.setText(mExamBeanList.get(currentPosition).questionItems.get(5).item);
				} else {
					tv_question.setText("　　　 本道单选题有" + mExamBeanList.get(currentPosition).questionItems.size() + "个选项");
				}
			} else {
				tv_question.setText("　　　 本道单选题没有选项");
			}
		} else if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 3) {
			if (mExamBeanList.get(currentPosition) != null && JudgeArrayUtil.isHasData(mExamBeanList.get(currentPosition).questionItems)) {//多选
				tv_type.setText("多选题");
				tv_question.setText("　　　 " + mExamBeanList.get(currentPosition).description);
				//显示自己的答案
				String[] myAnswers = myAnswer.split(",");
				// For a multiple-choice question, both strings are comma lists such as "0,2". Each
				// position checks its box, the user's first and the correct ones second, so the
				// correct boxes end up disabled. Blank pieces are skipped.
				if (JudgeArrayUtil.isHasData(myAnswers)) {
					for (int i = 0; i < myAnswers.length; i++) {
						if (JudgeStringUtil.isHasData(myAnswers[i])) {
							if (myAnswers[i].equals("0")) {
								cb_answer_01.setEnabled(true);
								cb_answer_01.setChecked(true);
							} else if (myAnswers[i].equals("1")) {
								cb_answer_02.setEnabled(true);
								cb_answer_02.setChecked(true);
							} else if (myAnswers[i].equals("2")) {
								cb_answer_03.setEnabled(true);
								cb_answer_03.setChecked(true);
							} else if (myAnswers[i].equals("3")) {
								cb_answer_04.setEnabled(true);
								cb_answer_04.setChecked(true);
							} else if (myAnswers[i].equals("4")) {
								cb_answer_05.setEnabled(true);
								cb_answer_05.setChecked(true);
							} else if (myAnswers[i].equals("5")) {
								cb_answer_06.setEnabled(true);
								cb_answer_06.setChecked(true);
							}
						}
					}
				}
				//显示系统的正确答案
				String[] systemAnswers = systemAnswer.split(",");
				// The correct positions come from the answer string that uploadOnceAnswer built
				// from the items' answer fields.
				if (JudgeArrayUtil.isHasData(systemAnswers)) {
					for (int i = 0; i < systemAnswers.length; i++) {
						if (JudgeStringUtil.isHasData(systemAnswers[i])) {
							if (systemAnswers[i].equals("0")) {
								cb_answer_01.setEnabled(false);
								cb_answer_01.setChecked(true);
							} else if (systemAnswers[i].equals("1")) {
								cb_answer_02.setEnabled(false);
								cb_answer_02.setChecked(true);
							} else if (systemAnswers[i].equals("2")) {
								cb_answer_03.setEnabled(false);
								cb_answer_03.setChecked(true);
							} else if (systemAnswers[i].equals("3")) {
								cb_answer_04.setEnabled(false);
								cb_answer_04.setChecked(true);
							} else if (systemAnswers[i].equals("4")) {
								cb_answer_05.setEnabled(false);
								cb_answer_05.setChecked(true);
							} else if (systemAnswers[i].equals("5")) {
								cb_answer_06.setEnabled(false);
								cb_answer_06.setChecked(true);
							}
						}
					}
				}
				//显示选项的文字
				if (mExamBeanList.get(currentPosition).questionItems.size() == 1) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.GONE);
					cb_answer_03.setVisibility(View.GONE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText("");
					cb_answer_03.setText("");
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 2) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.GONE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText("");
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 3) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.GONE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText("");
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 4) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.GONE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText("");
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 5) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.VISIBLE);
					cb_answer_06.setVisibility(View.GONE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
					cb_answer_06.setText("");
				} else if (mExamBeanList.get(currentPosition).questionItems.size() == 6) {
					cb_answer_01.setVisibility(View.VISIBLE);
					cb_answer_02.setVisibility(View.VISIBLE);
					cb_answer_03.setVisibility(View.VISIBLE);
					cb_answer_04.setVisibility(View.VISIBLE);
					cb_answer_05.setVisibility(View.VISIBLE);
					cb_answer_06.setVisibility(View.VISIBLE);

					cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
					cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
					cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
					cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
					cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
					cb_answer_06.setText(mExamBeanList.get(currentPosition).questionItems.get(5).item);
				} else {
					tv_question.setText("　　　 本道多选题有" + mExamBeanList.get(currentPosition).questionItems.size() + "个选项");
				}
			} else {
				tv_question.setText("　　　 本道多选题没有选项");
			}
		} else {
			// An unknown type only updates the text; tv_continue is left as initData set it.
			tv_question.setText("　　　 本道题目不是判断题、单选题、多选题中的一种。");
		}
	}

	/**
	 * 拦截返回键，弹出确认退出考试的对话框
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key opens the confirm dialog. Returning true
		// consumes it, so the screen is not closed without confirmation.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			showDialog("确定退出考试吗？", new OnDialogClickListener() {
				@Override
				public void okClick(DialogInterface dialog) {
					finish();
				}

				@Override
				public void cancelClick(DialogInterface dialog) {

				}
			});
			return true;
		}
		// Every other key event, including repeats of a held back key, goes to the normal
		// handling.
		return super.dispatchKeyEvent(event);
	}
}
