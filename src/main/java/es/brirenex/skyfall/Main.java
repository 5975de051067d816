/*
 * Records a short video from the camera into a timestamped MP4 file on external storage, passes it
 * to a TranscoderThread, and then opens the result in a video player. The record button toggles.
 * The first press stops the preview, prepares a MediaRecorder on the unlocked camera and starts a
 * 30-second CountDownTimer. A second press, or the timer running out, calls endRecorded. That
 * stops the recorder and, on a worker thread, waits on the transcoder while its progress messages
 * drive a dialog through a handler on a separate looper thread. When the player returns,
 * ShareVideo is started, and many failures end the process with System.exit after a three-second
 * toast.
 */
package es.brirenex.skyfall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brilarel.skyfall.R;

import java.io.File;
import java.io.IOException;

/**
 * The SurfaceHolder callbacks own the camera's lifecycle: it is opened when the preview surface is
 * created, configured when the surface changes and released when it is destroyed.
 */
public class Main extends Activity implements SurfaceHolder.Callback {

	/**
	 * Both strings are filled from resources in onCreate and are static so that the looper
	 * thread's handler can show them in the EXIT and EXIT2 toasts.
	 */
	public static String msg_error_unsupport = null;
	public static String error_create_video = null;

	// Global Application Variables
	private static Context prContext = null;

	/**
	 * Opened in surfaceCreated through safeCameraOpen and released in surfaceDestroyed, in
	 * onKeyDown, or before it is reopened.
	 */
	private Camera prCamera = null;
	private MediaRecorder prMediaRecorder = null;
	private SurfaceHolder prSurfaceHolder;
	private SurfaceView prSurfaceView;
	private Button prStartBtn = null;

	/**
	 * prRecordInProcess is true from a successful recorder start until stopRecording succeeds,
	 * while videorecorded stays true until the post-transcode runnable clears it; the button
	 * treats either one as "stop".
	 */
	private boolean prRecordInProcess = false;
	private boolean videorecorded = false;
	/**
	 * Tracks whether clock has been started and not yet finished, so it is only cancelled when it
	 * is still running.
	 */
	private boolean clockIsRunning = false;

	/**
	 * When this limit is reached, MediaRecorder stops on its own and reports it through
	 * infoListener, which only logs, so the clock keeps running until it ends or the button is
	 * pressed.
	 */
	private final long cMaxFileSizeInBytes = 5000000;
	/**
	 * Used both as the recorder's maximum duration and as the countdown length, so the timer's
	 * onFinish arrives around the time the recorder's own cutoff does.
	 */
	public final static int cMaxRecordDurationInMs = 30000; // 30 seconds

	private CountDownTimer clock = null;

	// PROGRESS BAR
	public static final int DISMISS_PROGRESS_DIALOG = 101;
	/**
	 * Message codes understood by the looper thread's handler built in onCreate.
	 */
	public static final int INCREMENT_PROGRESS_DIALOG = 102;
	public static final int EXIT = 1001;
	public static final int EXIT2 = 1002;
	public static final int START_PROGRESS_DIALOG = 100;
	ProgressDialog progressDialog;

	/**
	 * The timestamped file name is appended to this with no separator added, so any separator must
	 * come from the folder resource string.
	 */
	public String cVideoFilePath; // Path of video directory on the SDCard

	/**
	 * Only used as 15 / 3 = 5: the button is re-enabled at the tick where secondsRecorded equals
	 * 5.
	 */
	public final static int cMinRecordDurationInS = 15;
	/**
	 * Request code for the player activity; onActivityResult calls publish when it returns.
	 */
	public final static int PLAY_CALLBACK = 7;

	public String lVideoFileFullPath; // Full video file path on the SDCard

	/**
	 * Bound to the looper thread started in onCreate, and null until that thread has run.
	 */
	public Handler handler;
	public String strMessageHeadLoading;
	public String strMessageBodyLoading;

	/**
	 * Created when the activity is constructed, on the main thread, so runnables posted to it can
	 * touch views.
	 */
	public final Handler myHandler = new Handler();
	public Thread worker = null;
	/**
	 * Incremented once per clock tick and passed to TranscoderThread as the recorded length.
	 */
	public int secondsRecorded = 0;
	/**
	 * These views are looked up inside the custom progress dialog layout when
	 * START_PROGRESS_DIALOG is handled.
	 */
	ProgressBar pb = null;
	TextView percentText = null;
	TextView progressPartText = null;
	SharedPreferences prefs = null;

	// Sets up the camera preview, the record button and a looper thread
	// whose handler drives the progress dialog and the exit messages
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main2);
		prContext = getApplicationContext();
		// When the check fails, only a toast is shown: no views are wired and no surface callback
		// is registered.
		if (Utils.checkInitSD()) {
			// Load UI
			msg_error_unsupport = (String) getText(R.string.error_phone_unsoport);
			error_create_video = (String) getText(R.string.error_create_video);
			File direct = new File(Environment.getExternalStorageDirectory()
					+ "/Skyfall_007");
			cVideoFilePath = direct.toString()
					+ ((String) getText(R.string.folder));
			Utils.createDirIfNotExist(direct.toString() + "/Skyfall_007");
			Log.e("direct", direct.toString());

			prSurfaceView = (SurfaceView) findViewById(R.id.surface_camera);
			// The button's concrete type is SkyfallButton, but it is only used through the Button
			// API.
			prStartBtn = (SkyfallButton) findViewById(R.id.buttonrecord);
			strMessageHeadLoading = "C R E A T I N G   V I D E O";
			strMessageBodyLoading  = (String) getText(R.string.body_msg_wait);
			prStartBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (prRecordInProcess || videorecorded) {
						if (clockIsRunning == true) {
							clock.cancel();
						}
						clockIsRunning = false;
						endRecorded();
					} else {
						// The button stays disabled until Runnable_ChangeButton runs after five
						// ticks, so a recording cannot be stopped sooner by pressing it.
						prStartBtn.setBackgroundResource(R.drawable.record_btn_over_large);
						prStartBtn.setEnabled(false);
						startRecording();
					}

				}
			});

			// Load Surface
			prSurfaceHolder = prSurfaceView.getHolder();
			prSurfaceHolder.addCallback(this);
			// The push-buffers surface type is needed for camera preview on older Android
			// versions.
			prSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Matches the 640x480 video size set on the recorder in startRecording.
			prSurfaceHolder.setFixedSize(640, 480);
			new Thread(new Runnable() {
				@SuppressLint("HandlerLeak")
				public void run() {
					// prepare must run before the Handler is built so that the handler binds to
					// this thread's looper rather than failing for lack of one.
					Looper.prepare();
					handler = new Handler() {

						public void handleMessage(Message msg) {
							Log.v("test", "HANDLE_MESSAGE"
									);

							switch (msg.what) {
							case START_PROGRESS_DIALOG:
								Log.v("test", "START_PROGRESS_DIALOG");
								// The dialog is created on this looper thread, and every later
								// call on it is made from messages handled here too.
								progressDialog = new ProgressDialog(Main.this);
								progressDialog
										.setTitle(strMessageHeadLoading);
								progressDialog.setIndeterminate(false);
								progressDialog.setCancelable(false);
								progressDialog
										.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progressDialog
										.setMessage(strMessageBodyLoading);
								progressDialog.setProgress(0);
								progressDialog.show();
								// Replacing the content after show swaps in the custom layout; the
								// progress bar and texts are then found in it.
								progressDialog.setContentView(R.layout.custom_progress_dialog);
								pb = (ProgressBar) progressDialog.findViewById(R.id.myprogress);
								percentText = (TextView) progressDialog.findViewById(R.id.percent);
								progressPartText = (TextView) progressDialog.findViewById(R.id.progress_part);
								pb.setProgress(0);
								break;
							case INCREMENT_PROGRESS_DIALOG:
								Log.v("test", "INCREMENT_PROGRESS_DIALOG");
								// Each increment adds 10, so ten messages reach 100: after three,
								// pb is at 30 and the texts read "30%" and "30/100".
								progressDialog.setProgress(progressDialog.getProgress() + 10);
								if (pb != null) {
						            pb.setProgress(pb.getProgress() +10);
						            percentText.setText(String.valueOf(Math.round(pb.getProgress())) + "%" );
									progressPartText.setText(String.valueOf(Math.round(pb.getProgress())) + "/100" );
								}else{
									Log.v("test", "ProgresBar is null");
								}
								break;
							case DISMISS_PROGRESS_DIALOG:
								progressDialog.dismiss();
								break;
							// Shows the unsupported-phone toast, then ends the process after three
							// seconds; the timer's callbacks run on this looper.
							case EXIT:
								Toast.makeText(prContext,
										msg_error_unsupport, Toast.LENGTH_LONG)
										.show();
								if (clockIsRunning == true) {
									clock.cancel();
								}
								new CountDownTimer(3000,
										1000) {

									@Override
									public void onTick(long millisUntilFinished) {

									}

									@Override
									public void onFinish() {
										System.exit(0);
									}
								}.start();

								break;
							case EXIT2:
								Toast.makeText(prContext,
										error_create_video, Toast.LENGTH_LONG)
										.show();
								if (clockIsRunning == true) {
									clock.cancel();
								}
								new CountDownTimer(3000,
										1000) {

									@Override
									public void onTick(long millisUntilFinished) {

									}

									@Override
									public void onFinish() {
										System.exit(0);
									}
								}.start();

								break;

							}
						}

					};
					Looper.loop();
				}

			}).start();

		} else {
			Toast.makeText(prContext, getText(R.string.error_have_not_space_sdcard),
					Toast.LENGTH_LONG).show();
		}

	}

	// ******************************************************************************//
	// Surface Methods //
	// ******************************************************************************//
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		if (prCamera != null) {

			Camera.Parameters lParam = prCamera.getParameters();
			// The preview is sized to the surface's reported width and height; setRotation only
			// sets the orientation recorded for still pictures.
			lParam.setPreviewSize(width, height);
			lParam.setRotation(90);

			prCamera.setParameters(lParam);

			// setPreviewDisplay can throw IOException and startPreview can throw RuntimeException;
			// both lead to the same toast and a delayed exit.
			try {
				prCamera.setPreviewDisplay(holder);
				prCamera.startPreview();

			} catch (IOException e) {
				e.printStackTrace();

				Toast rErrorMessage = Toast.makeText(getApplicationContext(),
						"Camera is not available!", Toast.LENGTH_SHORT);
				rErrorMessage.show();
				new CountDownTimer(3000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						System.exit(0);
					}
				}.start();

			} catch (RuntimeException e) {
				e.printStackTrace();

				Toast rErrorMessage = Toast.makeText(getApplicationContext(),
						"Camera is not available!", Toast.LENGTH_SHORT);
				rErrorMessage.show();
				new CountDownTimer(3000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						System.exit(0);
					}
				}.start();

			}

		} else { // end: if (prCamera != null)

			Toast rErrorMessage = Toast.makeText(getApplicationContext(),
					"Camera is not available!", Toast.LENGTH_SHORT);
			rErrorMessage.show();
			new CountDownTimer(3000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					System.exit(0);
				}
			}.start();

		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// Camera id 0 is requested; if it cannot be opened, the app shows a toast and exits after
		// three seconds.
		if (!safeCameraOpen(0)) {

			Toast rErrorMessage = Toast.makeText(getApplicationContext(),
					"Camera is not available!", Toast.LENGTH_SHORT);
			rErrorMessage.show();
			new CountDownTimer(3000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					System.exit(0);
				}
			}.start();

		} else {
			prCamera.setDisplayOrientation(0);
		}
	}

	/**
	 * Releases any camera already held so that reopening is not refused, then opens by id on API 9
	 * and above or through the no-argument open before that; any exception is logged and yields
	 * false.
	 */
	private boolean safeCameraOpen(int id) {
		boolean qOpened = false;

		try {
			releaseCamera();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				Log.d("SDK Camera", "SDK Version ES IGUAL O MAYOR que 9");
				prCamera = Camera.open(id);
			} else {
				Log.d("SDK Camera", "SDK Version Es menos que 9");
				prCamera = Camera.open();
			}

			qOpened = (prCamera != null);
		} catch (Exception e) {
			Log.e(getString(R.string.app_name), " Failed to open Camera id = "
					+ "0");
			e.printStackTrace();
		}

		return qOpened;
	}

	private void releaseCamera() {
		if (prCamera != null) {
			prCamera.release();
			prCamera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The recorder is stopped before the camera is released because it still holds the camera.
		if (prRecordInProcess) {
			stopRecording();
		}
		if (prCamera != null) {
			prCamera.release();
			prCamera = null;
		}
	}

	// ******************************************************************************//
	// Private Methods //
	// ******************************************************************************//
	private void startRecording() {
		// Create full path video file
		lVideoFileFullPath = (cVideoFilePath + String.valueOf((System
				.currentTimeMillis()) + ".mp4"));

		// Stop camera preview
		if (prCamera != null) {
			prCamera.stopPreview();
		}

		// Prepare media recorder
		prMediaRecorder = new MediaRecorder();
		prMediaRecorder.setOnErrorListener(errorListener);
		prMediaRecorder.setOnInfoListener(infoListener);
		if (prCamera != null) {
			// Unlocking hands the camera to MediaRecorder and must come before setCamera; the
			// source, format and encoder calls follow the order MediaRecorder requires.
			prCamera.unlock();
		}
		prMediaRecorder.setCamera(prCamera);
		prMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		prMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		prMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);

		File rVideoFile = new File(lVideoFileFullPath);
		prMediaRecorder.setOutputFile(rVideoFile.getPath());
		prMediaRecorder.setPreviewDisplay(prSurfaceHolder.getSurface());
		prMediaRecorder.setVideoSize(640, 480);
		prMediaRecorder.setMaxDuration(cMaxRecordDurationInMs);
		prMediaRecorder.setMaxFileSize(cMaxFileSizeInBytes);

		try {
			prMediaRecorder.prepare();
			// Starts recording
			
			secondsRecorded = 0;
			prMediaRecorder.start();
			
			
			// Ticks once a second for 30 seconds; onFinish ends the recording just as a second
			// button press would.
			clock = new CountDownTimer(cMaxRecordDurationInMs, 1000) {
				@SuppressLint("HandlerLeak")
				@Override
				public void onTick(long millisUntilFinished) {
					if (secondsRecorded == cMinRecordDurationInS/3) {
						myHandler.post(Runnable_ChangeButton);
					}
					secondsRecorded++;
				}

				@Override
				public void onFinish() {
					clockIsRunning = false;
					endRecorded();
				}
			};
			clock.start();
			// The flags are set only after start succeeds. On any exception they stay false, the
			// button stays disabled and EXIT ends the process.
			clockIsRunning = true;
			prRecordInProcess = true;
			videorecorded = true;

		} catch (IllegalStateException e) {
			e.printStackTrace();
			
			handler.sendEmptyMessage(EXIT);

		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(EXIT);

		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(EXIT);
		}
	}

	private void endRecorded() {
		// A recording that was already stopped, when the surface was destroyed, is not stopped
		// again.
		if (prRecordInProcess) {
			stopRecording();
		}

		// Sent before the transcoder thread exists, so the dialog is created ahead of any progress
		// message on the same looper.
		handler.sendEmptyMessage(START_PROGRESS_DIALOG);
		// The video is made on a thread of its own, so the main thread is not blocked while
		// create_video waits. What follows is posted back to the main thread.
		new Thread(new Runnable() {
			public void run() {
				// process the video file
				try {
					// This blocks this thread until TranscoderThread has finished. The progress
					// messages it sends are handled on the looper thread, so they are not held up
					// by this wait.
					create_video(lVideoFileFullPath);
				} catch (IOException e) {
					// After a failure the dismiss message is still sent, and the rest of the flow
					// still runs until EXIT's timer ends the process.
					handler.sendEmptyMessage(EXIT);
				}

				handler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		
				myHandler.post(new Runnable() {
					public void run() {
						prefs = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						// Keeps the video path in private preferences so that it outlives this
						// activity.
						editor.putString("pathvideo", lVideoFileFullPath);
						editor.commit();
		
						play_video(lVideoFileFullPath);

						// Hiding the button prevents a second recording from this screen.
						prStartBtn.setVisibility(View.INVISIBLE);
						prStartBtn.setBackgroundResource(R.drawable.record_btn_large);
		
						videorecorded = false;
		
		
						try{
							// This asks the media scanner to index the new file.
							// Any failure is only logged and does not stop the flow.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(lVideoFileFullPath))));    
						}catch (Exception e){
							e.printStackTrace();
						}

						Log.d("TERMINO ENDRECORD", "Ha echo todo.");
					}
				});
			}
		}).start();
	}

	/**
	 * Stop, reset and release are done in that order; prRecordInProcess is cleared only if stop
	 * succeeds. reconnect takes the camera lock back from the recorder. Any exception, including
	 * the RuntimeException that stop throws when no valid data was recorded, ends the process
	 * through EXIT2.
	 */
	private void stopRecording() {
		try {
			
			prMediaRecorder.stop();
			prMediaRecorder.reset(); // Set config to inactive
			prMediaRecorder.release();
			prRecordInProcess = false;

			prCamera.reconnect();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(EXIT2);

		} catch (RuntimeException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(EXIT2);

		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(EXIT2);

		}
	}

	/**
	 * Starts the transcoder with the looper handler so it can post progress, then joins it, so the
	 * caller blocks until it ends; an interrupt is only logged.
	 */
	public void create_video(String input) throws IOException {

		worker = new TranscoderThread(input, getBaseContext(), secondsRecorded,
				handler);
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			Log.e("CREATE_VIDEO: ", e.getMessage());
		}

	}

	/**
	 * A null path does nothing and a missing file shows an error toast. Otherwise the file is
	 * opened with ACTION_VIEW as video/mp4. If launching fails, the error is only logged and
	 * publish is never reached.
	 */
	public void play_video(String input) {
		if (input != null) {
			File file = new File(input);
			if (file.exists()) {
				try {
					Toast.makeText(prContext, this.getText(R.string.msg_alert_share) + " " + file.getPath(), 
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri data = Uri.fromFile(file);
					intent.setDataAndType(data, "video/mp4");
					startActivityForResult(intent, PLAY_CALLBACK);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				Toast.makeText(prContext, this.getText(R.string.error_play_video), Toast.LENGTH_LONG).show();
			}
		}
	}

	public void publish() {
		 Intent intent_other = new Intent(this, ShareVideo.class);
		 startActivity(intent_other);
		 // Finishing means that backing out of ShareVideo does not return to this screen.
		 finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press counts; key repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if(prRecordInProcess){
				if (prMediaRecorder != null && prCamera!= null) {
					stopRecording();
				}
			}
			if(worker != null) {
			  if(worker.isAlive())
			    worker.interrupt();
			}
			if(prCamera != null) {
			  prCamera.release();
			}
			// After stopping any recording, interrupting the transcoder and releasing the camera,
			// the whole process exits instead of only finishing the activity.
			System.exit(0);
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posted through myHandler from the clock's tick, so it runs on the main thread where views
	 * can be changed.
	 */
	final Runnable Runnable_ChangeButton = new Runnable() {
		public void run() {
			prStartBtn.setEnabled(true);

		}
	};

	/**
	 * Recorder errors are only logged; they do not stop recording or change any flag.
	 */
	private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {

		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			Log.e("Error Camara:  ", " what: " + String.valueOf(what)
					+ " Extra: " + String.valueOf(extra));
		}
	};

	/**
	 * This listener also receives the max-duration and max-file-size notices, but it only logs
	 * them.
	 */
	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {

		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			Log.e("Warning Camara:  ", " what: " + String.valueOf(what)
					+ " Extra: " + String.valueOf(extra));

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("onActivityResult MAIN RequestCode: ", String.valueOf(requestCode));
		Log.d("onActivityResult MAIN ResultCode: ", String.valueOf(resultCode));

		// Any result code for the player request, including a cancel, leads to publish.
		if (requestCode == PLAY_CALLBACK) {
			publish();

		}
		
	}

	@Override
	protected void onDestroy() {
		// The looper thread started in onCreate ends with the activity.
		if (handler != null) {
			handler.getLooper().quit();
		}
		super.onDestroy();
	}

}
