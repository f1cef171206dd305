/*
 * Shows the end-of-puzzle result screen, fills it for each finished game and sends the player back
 * to the menu. The constructor inflates the layout and wires the continue, share and video-offer
 * buttons, then calls start. start fills the screen for the current result: coins, medal images,
 * optional chained fade-ins, a phrase, achievement and leaderboard updates, and an interstitial ad
 * if one is loaded. The click handlers read the coins, coinsText, time and videoEnabled fields, so
 * they use whatever the latest start call stored. goToMenu fades the view out and only then loads
 * the menu.
 */
package com.welvetro.WorldSnapshots.end;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import auxiliares.GLOBALES;
import auxiliares.ads.Ad;
import auxiliares.ads.RewardedVideo;
import auxiliares.google.Google;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;

import java.util.Random;

@SuppressLint("InflateParams")
public final class pantallaFinal {
	/**
	 * Coin total shown in coinsText; start sets it from Hmonedas and actualizarMonedas adds to it.
	 */
	private int coins;
	/**
	 * Set to true once start has made rootView the content view; set back to false when the
	 * fade-out in goToMenu ends.
	 */
	public boolean finished = false;
	/**
	 * True when the third medal image is a gold one; start then reports the level's achievement.
	 */
	private boolean gold = false;
	public View rootView;
	/**
	 * Elapsed game time in seconds, taken from Htime; the share text and both leaderboard
	 * submissions use it.
	 */
	int time;
	/**
	 * Gates both the video offer (see verVideo) and the chained fade-in of the result card.
	 */
	public boolean videoEnabled;
	private TextView coinsText;
	private RelativeLayout offerLayout;
	/**
	 * A new instance is created on every share click, so it only holds the latest dialog
	 * registration.
	 */
	public CallbackManager callbackManager;
	/**
	 * Created lazily in start the first time videos are enabled, and receives this screen in its
	 * constructor.
	 */
	RewardedVideo rewardedVideo;

	@SuppressLint("InflateParams")
	public pantallaFinal( final GameActivity ginicio, final int Hanteriores, final int Hmedallas, final boolean Hmostrarrecompensa, final
	int Hmonedas, final int Htime,
	                     final String Hfrase, final boolean hShare, final boolean enableVideo) {
		// rootView is still unset inside the constructor, so the layout is inflated and the
		// listeners are attached once per instance; start only changes contents.
		if (rootView == null) {
			LayoutInflater inflater = ginicio.getLayoutInflater();
			// Inflated with no parent, which is why InflateParams is suppressed; start attaches it
			// with setContentView.
			rootView = inflater.inflate(R.layout.end, null, false);
			Animation animfadein = AnimationUtils.loadAnimation(ginicio, R.anim.fade_in);
			rootView.setAnimation(animfadein);
			// Cached because start and actualizarMonedas update these views on every result.
			coinsText = (TextView) rootView.findViewById(R.id.endcoins);
			offerLayout = (RelativeLayout) rootView.findViewById(R.id.rloffer);
			rootView.findViewById(R.id.bcontinuar).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(final View v) {
							// Keeps the previous menu option and category.
							goToMenu(ginicio);
						}
					}
			);

			rootView.findViewById(R.id.shareforcoins).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(final View v) {
							callbackManager = new CallbackManagerImpl();
							// If Open Graph content cannot be shown, the click does nothing.
							if (ShareDialog.canShow(ShareOpenGraphContent.class)) {
								ShareDialog shareDialog = new ShareDialog(ginicio);
								shareDialog.registerCallback(callbackManager,
										new FacebookCallback<Sharer.Result>() {
											@Override
											public void onSuccess(
													final Sharer.Result result) {
												// 5 monedas por compartir
												actualizarMonedas(ginicio, 5);
												GLOBALES.usuario.save(ginicio);
												// Hiding the button stops a second share reward on
												// this screen until a later start call shows it
												// again.
												rootView.findViewById(R.id.shareforcoins).setVisibility(View.GONE);
											}

											@Override
											public void onCancel() {
												Log.d("ControlWelvetro",
														"FACEBOOK CANCEL");
											}

											@Override
											public void onError(
													final FacebookException error) {
												Log.d("ControlWelvetro",
														"FACEBOOK ERROR="
																+ error.getMessage());
											}

										});
								// Puzzles are square, so a size of 4 gives the label "4x4".
								int width = GLOBALES.partida.tamanoPuzzle;
								String tamano = width + "x" + width;
								String nombre = GLOBALES.partida.pictureName;

								String msgcab = ginicio.getString(R.string.face_tit);
								String msgdesc = ginicio.getString(R.string
										.face_descripcion);
								String horas = "";
								// Reads the field rather than a parameter, so it uses the latest
								// start value. For example, 3725 seconds gives hours 1, minutes 2,
								// seconds 5; hours and minutes are left out when zero, so 45 gives
								// only the seconds part followed by a period.
								int time = pantallaFinal.this.time;
								int seconds = time % 60;
								int minutes = time % 3600 / 60;
								int hours = time / 3600;
								if (hours != 0) {
									horas += hours + " " + ginicio.getString(R.string.horas) + ", ";
								}
								if (minutes != 0) {
									horas += minutes + " " + ginicio.getString(R.string.minutos) + ", ";
								}
								horas += seconds + " " + ginicio.getString(R.string.segundos) + ".";

								// msgdesc is used as a format string that receives the size label,
								// picture name and time text, in that order.
								String desc = String.format(msgdesc, tamano,
										nombre, horas);

								// Any exception while building or showing the content is only
								// logged.
								try {
									// The games.victory object carries title, description, app URL
									// and puzzle image. The games.celebrate action wraps it under
									// the property "victory", which is also the preview property.
									ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
											.putString("og:type", "games.victory")
											.putString("og:title", msgcab)
											.putString("og:description", desc)
											.putString("og:url", ginicio.getString(R.string.app_face_url))
											.putString("og:image", GLOBALES.partida.imageUrl).build();

									ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
											.setActionType("games.celebrate")
											.putObject("victory", object)
											.build();

									ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
											.setPreviewPropertyName(
													"victory").setAction(action)
											.build();
									ShareDialog.show(ginicio, content);
								} catch (Exception e) {
									Log.e("ControlWelvetro",
											e.getMessage());
								}
							}
						}
					});
			rootView.findViewById(R.id.boferta).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(final View v) {
							// Does nothing until start has created rewardedVideo. The offer is
							// hidden after the click even when no ad was loaded to show.
							if (rewardedVideo != null) {
								if (rewardedVideo.rewardedVideoAd.isLoaded()) {
									rewardedVideo.rewardedVideoAd.show();
								}
								verVideo(false);
							}
						}
					});
		}
		// Runs for the first result, right after the view setup above.
		start(ginicio, Hmonedas, Hmostrarrecompensa, hShare, enableVideo, Hanteriores, Hmedallas, Hfrase, Htime);
	}

	public void start(final GameActivity ginicio, final int Hmonedas, final boolean Hmostrarrecompensa, final boolean hShare,
	                  final boolean enableVideo,
	                  final int Hanteriores, final int Hmedallas, final String Hfrase, final int Htime) {
		//Reset
		gold = false;
		// Per-result state; gold is cleared first so a previous gold result does not report the
		// achievement again.
		time = Htime;
		coins = Hmonedas;
		videoEnabled = enableVideo;

		// Shows the starting coins; the coins field stays in step so later rewards add to the same
		// number.
		coinsText.setText(String.valueOf(Hmonedas));

		//Disable video offer by default. Will enable if required
		offerLayout.setVisibility(View.GONE);

		//Disable card if required
		if (!Hmostrarrecompensa) {
			// Without a reward, the medal card, the coins card and the video offer are all hidden.
			rootView.findViewById(R.id.llhistory).setVisibility(View.GONE);
			rootView.findViewById(R.id.llwincoins).setVisibility(View.GONE);
			verVideo(false);
		} else {
			//show coins card
			rootView.findViewById(R.id.llwincoins).setVisibility(View.VISIBLE);

			// On the first enabled call, the video object is created and the offer stays hidden.
			// On later calls, the offer shows if an ad is already loaded; otherwise it stays
			// hidden and a new load is requested.
			if (videoEnabled) {
				//TODO Si el video no ha cargado, mostrarlo si carga posteriormente.
				//If we have to show video, enable video button
				if (rewardedVideo == null)
					rewardedVideo = new RewardedVideo(ginicio, this);
				else if (rewardedVideo.rewardedVideoAd.isLoaded())
					verVideo(true);
				else {
					verVideo(false);
					rewardedVideo.loadRewardedVideoAd(ginicio);
				}

			}

			// Hanteriores is the medal count held before this game and Hmedallas the count now;
			// each puntos flag marks a medal new this time. For example, Hanteriores 1 and
			// Hmedallas 3 give puntos1 0, puntos2 1 and puntos3 1: bronze is shown as owned, and
			// silver and gold as new.
			int puntos1 = 0, puntos2 = 0, puntos3 = 0;
			final ImageView iv1 = (ImageView) rootView.findViewById(R.id.iv_star1_win);
			final ImageView iv2 = (ImageView) rootView.findViewById(R.id.iv_star2_win);
			final ImageView iv3 = (ImageView) rootView.findViewById(R.id.iv_star3_win);


			if (Hanteriores <= 0)
				puntos1 = 1;
			if (Hanteriores < 2 && Hmedallas > 1)
				puntos2 = 1;
			if (Hanteriores < 3 && Hmedallas > 2)
				puntos3 = 1;

			//Show color in gold if required
			if (puntos3 == 1) {
				iv3.setImageResource(R.drawable.oronew);
				gold = true;
			} else {
				if (Hmedallas > 2) {
					iv3.setImageResource(R.drawable.oro);
					gold = true;
				} else {
					iv3.setImageResource(R.drawable.medalla);
				}
			}

			//Show color in silver if required
			if (puntos2 == 1)
				iv2.setImageResource(R.drawable.platanew);
			else {
				if (Hmedallas > 1)
					iv2.setImageResource(R.drawable.plata);
				else {
					iv2.setImageResource(R.drawable.medalla);
				}
			}

			//Show color in bronze if required
			if (puntos1 == 1) {
				iv1.setImageResource(R.drawable.broncenew);
			} else {
				if (Hmedallas > 0)
					iv1.setImageResource(R.drawable.bronce);
				else {
					iv1.setImageResource(R.drawable.medalla);
				}
			}

			//Show card of history
			rootView.findViewById(R.id.llhistory).setVisibility(View.VISIBLE);

			//If animation is enabled
			if (videoEnabled) {
				// The same fade_in resource is loaded six times, so each step in the chain has its
				// own listener.
				Animation animationFadeIn = AnimationUtils.loadAnimation(ginicio.getApplicationContext(), R.anim.fade_in);
				final Animation animationFadeIn1 = AnimationUtils.loadAnimation(ginicio.getApplicationContext(), R.anim.fade_in);
				final Animation animationFadeIn2 = AnimationUtils.loadAnimation(ginicio.getApplicationContext(), R.anim.fade_in);
				final Animation animationFadeIn3 = AnimationUtils.loadAnimation(ginicio.getApplicationContext(), R.anim.fade_in);
				final Animation animationFadeIn4 = AnimationUtils.loadAnimation(ginicio.getApplicationContext(), R.anim.fade_in);
				final Animation animationFadeIn5 = AnimationUtils.loadAnimation(ginicio.getApplicationContext(), R.anim.fade_in);

				((TextView) rootView.findViewById(R.id.tvend)).setAlpha(0f);
				iv1.setAlpha(0f);
				iv2.setAlpha(0f);
				iv3.setAlpha(0f);
				((LinearLayout) rootView.findViewById(R.id.llwincoins)).setAlpha(0f);
				rootView.findViewById(R.id.bcontinuar).setAlpha(0f);
				rootView.findViewById(R.id.brecords).setAlpha(0f);

				//listeners to start animations in chain way
				animationFadeIn.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(final Animation animation) {
						((TextView) rootView.findViewById(R.id.tvend)).setAlpha(1f);
					}

					@Override
					public void onAnimationRepeat(final Animation animation) {
					}

					@Override
					public void onAnimationEnd(final Animation animation) {
						// Each onAnimationEnd starts the next view's animation, so the steps play
						// one after another rather than together.
						iv1.startAnimation(animationFadeIn1);
					}
				});
				animationFadeIn1.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(final Animation animation) {
						iv1.setAlpha(1f);
					}

					@Override
					public void onAnimationRepeat(final Animation animation) {
					}

					@Override
					public void onAnimationEnd(final Animation animation) {
						iv2.startAnimation(animationFadeIn2);
					}
				});
				animationFadeIn2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(final Animation animation) {
						iv2.setAlpha(1f);
					}

					@Override
					public void onAnimationRepeat(final Animation animation) {
					}

					@Override
					public void onAnimationEnd(final Animation animation) {
						iv3.startAnimation(animationFadeIn3);
					}
				});
				animationFadeIn3.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(final Animation animation) {
						iv3.setAlpha(1f);
					}

					@Override
					public void onAnimationRepeat(final Animation animation) {
					}

					@Override
					public void onAnimationEnd(final Animation animation) {
						((LinearLayout) rootView.findViewById(R.id.llwincoins))
								.startAnimation(animationFadeIn4);
					}
				});
				animationFadeIn4.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(final Animation animation) {
						((LinearLayout) rootView.findViewById(R.id.llwincoins)).setAlpha(1f);

					}

					@Override
					public void onAnimationRepeat(final Animation animation) {
					}

					@Override
					public void onAnimationEnd(final Animation animation) {
						// Both buttons share one animation object, so they fade in together.
						rootView.findViewById(R.id.bcontinuar).startAnimation(animationFadeIn5);
						rootView.findViewById(R.id.brecords).startAnimation(animationFadeIn5);

					}
				});
				animationFadeIn5.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(final Animation animation) {
						rootView.findViewById(R.id.bcontinuar).setAlpha(1f);
						rootView.findViewById(R.id.brecords).setAlpha(1f);
					}

					@Override
					public void onAnimationRepeat(final Animation animation) {
					}

					@Override
					public void onAnimationEnd(final Animation animation) {
					}
				});

				//start chain
				((TextView) rootView.findViewById(R.id.tvend)).startAnimation(animationFadeIn);
			}

		}

		// Visibility is set on every call, because a successful share hides the button.
		if (!hShare)
			rootView.findViewById(R.id.shareforcoins).setVisibility(View.GONE);
		else
			rootView.findViewById(R.id.shareforcoins).setVisibility(View.VISIBLE);


		TextView textViewFrase = (TextView) rootView.findViewById(R.id.tvend);
		// Half the time a random tip from the sabiasque array replaces the passed phrase. An empty
		// array would make nextInt throw. The scrolling movement method is set only in the tip
		// branch and nothing here removes it later.
		String[] frases = ginicio.getResources().getStringArray(R.array.sabiasque);
		int n = frases.length;
		Random r = new Random();
		if (r.nextBoolean()) {
			textViewFrase.setText(frases[r.nextInt(n)]);
			textViewFrase.setMovementMethod(new ScrollingMovementMethod());
		} else {
			textViewFrase.setText(Hfrase);
		}


		//Show!

		ginicio.setContentView(rootView);
		// Set only after the view is on screen.
		finished = true;

		if (gold) {
			Google.updateArchivement(ginicio, GLOBALES.partida.achievementId);
		}

		String[] leaderBoards = ginicio.getResources().getStringArray(R.array.size_leaderboards);
		String[] leaderBoardsGold = ginicio.getResources().getStringArray(R.array.size_leaderboards_gold);
		// Both arrays are indexed by puzzle size minus 3, so a size of 3 uses index 0; sizes below
		// 3 or past the array length fail here.
		final String currentLeaderBoard = leaderBoards[GLOBALES.partida.tamanoPuzzle - 3];
		final String currentBoardGold = leaderBoardsGold[GLOBALES.partida.tamanoPuzzle - 3];
		Google.updateLeaderboard(ginicio, currentLeaderBoard, time);

		// With three or more medals, the time also goes to the gold leaderboard and the records
		// button opens that board; otherwise the button opens the size board.
		if (Hmedallas >= 3) {
			Google.updateLeaderboard(ginicio, currentBoardGold, time);
			rootView.findViewById(R.id.brecords).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(final View v) {
							Google.showLeaderboard(ginicio, currentBoardGold);
						}

					}
			);
		} else {
			rootView.findViewById(R.id.brecords).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(final View v) {
							Google.showLeaderboard(ginicio, currentLeaderBoard);
						}

					}
			);
		}

		//Show ad if required
		if (Ad.interstitialAd != null && Ad.interstitialAd.isLoaded()) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ginicio);
			//reset counter of number match without ads
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt("KEY_PARTIDAS_SIN_ANUNCIOS", 0);
			editor.apply();
			//finally! show ad
			Ad.interstitialAd.show();
		}
	}

	/**
	 * Shows the offer only when it is requested and videos are enabled, so RewardedVideo cannot
	 * show it while the offer is disabled.
	 */
	public void verVideo(final boolean mostrar) {
		final RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.rloffer);
		if (mostrar && videoEnabled)
			rl.setVisibility(View.VISIBLE);
		else
			rl.setVisibility(View.GONE);
	}

	/**
	 * Exit from card and go to menu with previous settings
	 */
	public void goToMenu(final GameActivity ginicio) {
		goToMenu(ginicio, false);
	}

	/**
	 * Exit from card and go to menu
	 *
	 * @param reset go to menu without the previous settings
	 */
	private void goToMenu(final GameActivity ginicio, final boolean reset) {
		// The menu loads only in onAnimationEnd, so the fade-out finishes first.
		final Animation animationFadeOut = AnimationUtils.loadAnimation(ginicio, R.anim.fade_out);
		// listener to invoke other view when finish animation
		animationFadeOut.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(final Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(final Animation arg0) {
			}

			@Override
			public void onAnimationEnd(final Animation arg0) {
				GLOBALES.backToMenu = true;
				int option = 0;
				String name = "";
				// A reset sends option 0 and an empty category name instead of the stored ones.
				if (!reset) {
					//Go to menu with previous settings
					option = GLOBALES.menuOption;
					name = GLOBALES.partida.categoryName;
				}
				GLOBALES.backToMenu = true;
				finished = false;
				ginicio.cargarmenu(option, name);
			}
		});
		rootView.startAnimation(animationFadeOut);
		// Keeps the faded-out state so the card does not reappear before the menu replaces it.
		animationFadeOut.setFillAfter(true);
	}

	/**
	 * Adds coins, saves them and updates the coins text
	 */
	public void actualizarMonedas(final GameActivity ginicio, final int plus) {
		// Updates both the local total and the global user, then saves. For example, 10 coins plus
		// 5 shows 15.
		this.coins += plus;
		GLOBALES.usuario.updateMonedas(plus);
		GLOBALES.usuario.save(ginicio);
		this.coinsText.setText(String.valueOf(this.coins));
	}
}
