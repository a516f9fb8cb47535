/*
 * Runs a single-screen game where the player holds a button through a simulated scan and then gets
 * a randomly chosen true or lie verdict. onCreate sets up the views, banner and interstitial ads,
 * animations and a touch listener. On press, the listener starts a repeating 500 ms task with
 * vibration, wave animations and a scan sound, and on release it tears all of that down. The task
 * and the listener share a tick counter and a Handler reference: reaching six ticks shows the
 * verdict, while releasing earlier shows a cancelled message. Every sound goes through playAudio,
 * which replaces the single MediaPlayer that onDestroy releases.
 */
package com.drarano.lie;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends Activity {
	private AdView adView; //AD
	private Random detector_aleatorio;
	private InterstitialAd interstitial; //AD
	private MediaPlayer mp;
	private Vibrator vibrator;
	/**
	 * Vibration timings in milliseconds, alternating off and on and starting with off: wait 0,
	 * buzz 20, pause 10, buzz 30, pause 40. Passed with repeat index 0, the pattern loops until
	 * cancel() is called.
	 */
	private long[] pattern = { 0, 20, 10, 30, 40 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// NO QUITAR LOS FINALS
		final ImageView boton_onda_grande = findViewById(R.id.onda_uno);
		final ImageView boton_onda_pequena = findViewById(R.id.onda_dos);
		final TextView textoTrueFalse = findViewById(R.id.textViewTrueFalse);
		final Button boton_toca = findViewById(R.id.buttonToca);
		final RelativeLayout fondoTexto = findViewById(R.id.relativeTextViewCulos);
		// Index 0 holds the true answer and index 1 the lie, and the colour choice in the tick
		// task relies on index 0 being the true string.
		final String[] array_true_false = new String[] { getString(R.string.verdadero), getString(R.string.mentira)};
		// AD
		adView = this.findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
		});
		adView.loadAd(new AdRequest.Builder().build());
		//INTERSTITIAL
		// Prepare the Interstitial Ad
		interstitial = new InterstitialAd(MainActivity.this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(new AdRequest.Builder().build());
		// Prepare an Interstitial Ad Listener
		interstitial.setAdListener(new AdListener() {
			// Runs when the interstitial finishes loading, so the ad is shown at that moment.
			public void onAdLoaded() {
				super.onAdLoaded();
				// Call displayInterstitial() function
				displayInterstitial();
			}
		});
		// Fin interstitial AD

		detector_aleatorio = new Random();
		mp = new MediaPlayer();
		Animation animacion_onda_grande = AnimationUtils.loadAnimation(this,R.anim.onda_grande);
		boton_onda_grande.setAnimation(animacion_onda_grande);
		Animation animacion_onda_pequena = AnimationUtils.loadAnimation(this,R.anim.onda_pequena);
		boton_onda_pequena.setAnimation(animacion_onda_pequena);
		Animation animacion_boton = AnimationUtils.loadAnimation(this,R.anim.button_scale);
		boton_toca.setAnimation(animacion_boton);
		animacion_boton.startNow();
		Animation animacion_texto = AnimationUtils.loadAnimation(this, R.anim.animacion_textview);
		textoTrueFalse.setAnimation(animacion_texto);

		Animation animacion_boton_pequeno = AnimationUtils.loadAnimation(this, R.anim.button_small_scale);
		boton_toca.setAnimation(animacion_boton_pequeno);
		animacion_boton_pequeno.startNow();
		boton_toca.startAnimation(animacion_boton);

		// PONGO LAS ONDITAS EN INVISIBLE
		boton_onda_grande.setVisibility(View.GONE);
		// The waves stay hidden until the first press, when ACTION_DOWN makes them visible and
		// restarts them.
		boton_onda_grande.clearAnimation();

		boton_onda_pequena.setVisibility(View.GONE);
		boton_onda_pequena.clearAnimation();

		boton_toca.setOnTouchListener(new View.OnTouchListener() {

			// Non-null exactly while a hold is running: it stops a second ACTION_DOWN from
			// starting another repeating task and tells ACTION_UP whether there is anything to
			// stop.
			private Handler mHandler;// es como una palanca para empezar y
										// cerrar un handler
			int cont = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// cont counts runs of mAction during the current hold and is reset to 0 on each
				// release that ends a hold, so every hold counts from 1.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A repeated down while a hold is already running is consumed without
					// restarting the tick or the vibration.
					if (mHandler != null)
						return true;
					mHandler = new Handler();
					// A delay of 0 makes cont 1 at press time and 6 after five more 500 ms waits,
					// about 2.5 seconds into the hold.
					mHandler.postDelayed(mAction, 0); // arranca la tarea
														// de inmediato

					boton_toca.setText("");
					// VIBRADOR
					vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(pattern, 0);
					// FIN DE VIBRADOR
					// TEXTVIEW INVISIBLE
					fondoTexto.setVisibility(View.GONE);
					textoTrueFalse.clearAnimation();
					textoTrueFalse.setVisibility(View.GONE);
					// PONGO LAS ONDITAS EN VISIBLE
					boton_onda_grande.setVisibility(View.VISIBLE);
					boton_onda_grande.startAnimation(animacion_onda_grande);
					boton_onda_pequena.setVisibility(View.VISIBLE);
					boton_onda_pequena.startAnimation(animacion_onda_pequena);
					// QUITO LA ANIMACION DEL BOTON
					boton_toca.clearAnimation();
					// SONIDO ESCANER
					playAudio(getApplicationContext(), R.raw.scan);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// An ACTION_UP or ACTION_CANCEL with no running hold is consumed and changes nothing.
					if (mHandler == null)
						return true;
							// vibrator is set here because mHandler is only assigned in
							// ACTION_DOWN, which also fetches the vibrator.
							boton_toca.setText(getResources().getString(R.string.toca_boton));
							vibrator.cancel();
							// Fewer than six ticks means no verdict was shown. For example,
							// releasing after 1.2 seconds leaves cont at 3, so the grey cancelled
							// message, the fail toast and the error sound appear instead; at six,
							// the verdict stays on screen.
							if (cont < 6) {
								cont = 0;
								textoTrueFalse.startAnimation(animacion_texto);
								textoTrueFalse.setVisibility(View.VISIBLE);
								fondoTexto.setVisibility(View.VISIBLE);
								fondoTexto.setBackgroundColor(Color.parseColor("#9c9e9f"));
								textoTrueFalse.setText(getResources().getString(R.string.cancelado));
								showFailToastMessage(boton_toca);
								playAudio(getApplicationContext(), R.raw.error);
							}
							cont = 0;
							// Drops any pending tick and clears the handler so the next
							// ACTION_DOWN can start a fresh hold.
							mHandler.removeCallbacks(mAction);
							mHandler = null;
							// QUITO LAS UNDITAS
							boton_onda_grande.setVisibility(View.GONE);
							boton_onda_grande.clearAnimation();

							boton_onda_pequena.setVisibility(View.GONE);
							boton_onda_pequena.clearAnimation();
							// Restarts the button's idle pulsing, which ACTION_DOWN cleared.
							boton_toca.startAnimation(animacion_boton);
							break;
				}
				return false;
			}
			Runnable mAction = new Runnable() {
				@Override
				public void run() {
					// cont is incremented before it is logged, so the first run logs 1.
					Log.d("PROBANDO TOQUE", "TOCANDO BOTÓN" + ++cont);
				
					// The next tick is scheduled before the check, so the sixth run has to remove
					// it again further down.
					mHandler.postDelayed(this, 500); // repite la tarea cada
														// 500 milisegundos
					if (cont == 6) {
						vibrator.cancel();
						// nextInt(2) yields 0 or 1 with equal chance, picking the true or the lie
						// string.
						int valores_aleatorios = detector_aleatorio.nextInt(array_true_false.length);

						textoTrueFalse.startAnimation(animacion_texto);
						textoTrueFalse.setVisibility(View.VISIBLE);
						textoTrueFalse.setText(array_true_false[valores_aleatorios]);
						// Green when the chosen string matches the true one at index 0, red
						// otherwise.
						if (array_true_false[valores_aleatorios].equals(array_true_false[0])) {
							fondoTexto.setVisibility(View.VISIBLE);
							fondoTexto.setBackgroundColor(Color
									.parseColor("#0f9d58"));
						} else {
							fondoTexto.setVisibility(View.VISIBLE);
							fondoTexto.setBackgroundColor(Color
									.parseColor("#db4437"));
						}
						playAudio(getApplicationContext(), R.raw.ding2);

						// QUITO LAS UNDITAS
						boton_onda_grande.setVisibility(View.GONE);
						boton_onda_grande.clearAnimation();

						boton_onda_pequena.setVisibility(View.GONE);
						boton_onda_pequena.clearAnimation();
						// Cancels the tick posted above, so counting stops at 6 while mHandler
						// stays set. The later release then skips the cancelled branch and resets
						// the state.
						mHandler.removeCallbacks(mAction);
					}
				}
			};
		});
	}

	@Override
	protected void onDestroy() {
		// Frees the player last assigned by playAudio, or the empty one from onCreate if no sound
		// was played.
		mp.release();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Plays a raw sound resource from the start and cuts off any sound still playing. Because it
	 * swaps the mp field, onDestroy releases the most recent player.
	 */
	private void playAudio(final Context context, final int id) {
		// A player that is still playing is stopped, and the old player is released before it is replaced.
		if (mp.isPlaying()) {
			mp.stop();
		}
		mp.release();
		mp = MediaPlayer.create(context, id);
		mp.start();
	}

	/**
	 * Shows a success toast through ToastHelper with a fixed literal message, unlike the failure
	 * toast, which reads a string resource.
	 */
	public void showSuccessToastMessage(View sender)
	{
		ToastHelper.showSuccessToast(MainActivity.this,"Bu ba\u00fear\u00fdl\u00fd bir toast mesaj\u00fdd\u00fdr");
	}

	/**
	 * Called from ACTION_UP on an early release to show the failure toast with the
	 * R.string.mensaje text.
	 */
	public void showFailToastMessage(View sender)
	{
		ToastHelper.showFailToast(MainActivity.this, getResources().getString(R.string.mensaje));
	}
	//AD
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
