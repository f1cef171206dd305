/*
 * Runs the whole game in one activity. It starts with an intro logo animation. menu() then sets up
 * billing, ads and events and shows either the tutorial or the menu. The menu is a ViewFlipper
 * whose page index (0 home, 1 categories, 2 pictures, 3 wallpaper) the go* methods keep in
 * GLOBALES.currentScreen, and back navigation reads that index. Timed events come in as
 * "Evento-<n>" intent extras, are merged into GLOBALES.eventos, persisted as JSON in the gamedata
 * preferences and listed in a quest dialog where the user starts or claims them. Only one game
 * object is held at a time, and lifecycle callbacks are passed on to it and to the billing and ad
 * helpers.
 */
package com.welvetro.WorldSnapshots;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import auxiliares.Ayudas.Reordenar;
import auxiliares.Ayudas.Vision;
import auxiliares.GLOBALES;
import auxiliares.ads.fyber;
import auxiliares.ads.supersonic;
import auxiliares.ads.tapjoy;
import auxiliares.evento.Evento;
import auxiliares.evento.eventsadapter;
import auxiliares.google.BaseGameUtils;
import auxiliares.google.Google;
import auxiliares.images.images;
import auxiliares.memoria.CleanMemory;
import auxiliares.shop.Shop;
import auxiliares.sonido.Sounds;
import auxiliares.tratamientodatos.Conversiones;
import auxiliares.usuario.Usuario;
import auxiliares.welvetro.Billing;
import auxiliares.welvetro.RMA;
import auxiliares.welvetro.RateClickListener;
import auxiliares.welvetro.FadeOutClickListener;
import auxiliares.welvetro.CookieConsentListener;
import auxiliares.welvetro.metodos;
import auxiliares.welvetro.EventsListener;
import auxiliares.welvetro.VersionListener;
import auxiliares.welvetro.share;

import com.fyber.requesters.VirtualCurrencyRequester;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.firebase.database.FirebaseDatabase;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonicads.sdk.agent.SupersonicAdsAdvertiserAgent;
import com.tapjoy.Tapjoy;
import com.welvetro.WorldSnapshots.end.pantallaFinal;
import com.welvetro.WorldSnapshots.juego.Partida;
import com.welvetro.WorldSnapshots.juego.juego;
import com.welvetro.WorldSnapshots.juego.tutorial;
import com.welvetro.WorldSnapshots.menu.categorias.categorias;
import com.welvetro.WorldSnapshots.menu.imagenes.imagenes;
import com.welvetro.WorldSnapshots.menu.imagenes.BuyGoldListener;
import com.welvetro.WorldSnapshots.menu.imagenes.PlayPictureListener;
import com.welvetro.WorldSnapshots.menu.jugar.CargarListener;
import com.welvetro.WorldSnapshots.menu.wallpaper.Wallpaper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user, event list, current game data and current screen index live in GLOBALES. This class
 * holds view references, the SDK helpers and the current game object. The suppressed lint checks
 * cover inflating with a null parent and the synchronous commit() calls on preference editors used
 * below.
 */
@SuppressLint({"InflateParams", "CommitPrefEdits", "ApplySharedPref"})
public class GameActivity extends Activity{


    // Picture browser for one category. It is recreated just before each goPictures call, and
    // goPictures then fills in its labels, buttons, sizes and category, so it must be set before
    // goPictures runs.
    public imagenes picturesMenu;
    // Root view of the inflated menu layout. The fade-out before loading a custom image runs on
    // it, and onDestroy cleans it up.
    public View menuView;
    // Created only when menu() skips the tutorial, so it is still null on a first run; onResume,
    // onPause and onDestroy check for null before using it.
    Sounds sounds ;

    // Built on the first finished game and reused for later ones through start(). Its finished
    // flag takes priority in onBackPressed, and every activity result is offered to its callback
    // manager first.
    private pantallaFinal endScreen;
    // Tapjoy helper created in menu(); onStart and onStop only use Tapjoy once this exists.
    private tapjoy tapjoyManager;
    // The shop opened most recently from the menu. A successful purchase refreshes its coin and
    // diamond display, and its ad helper is resumed and paused along with the activity.
    private Shop shop;
    // Kept across menu() calls: a later call only points it at this activity again instead of
    // creating a new one.
    private fyber fyberManager;
    // Owns the in-app billing service connection that menu() binds and onDestroy unbinds.
    private Billing billing;
    // Mediation SDK instance fetched in menu(); onResume and onPause forward to it once it is set.
    private Supersonic supersonicSdk;

    // Menu pages: child 0 home, 1 categories, 2 pictures, 3 wallpaper. The child shown is kept
    // equal to GLOBALES.currentScreen by every method here that switches it.
    private ViewFlipper flipper;
    // Set false when a slide-out animation ends and again in goPictures.
    public boolean animating;

    // The running game or tutorial, or null when none. Each replacement calls onDestroy on the old
    // one first so its resources are released.
    juego game;

    // Quest list layout, inflated once by showEventos and reused.
    private LinearLayout eventsLayout;
    // Quest dialog, created once by showEventos; each showing refills its list.
    private Dialog eventsDialog;
    // Countdowns started by tiempo for events ending within the hour. cargareventos cancels and
    // clears them before rebuilding, so timers from an earlier list stop writing into discarded
    // rows.
    private final ArrayList<CountDownTimer> eventTimers = new ArrayList<>();

    // Quest button on the home page, looked up in cargarmenu; visibilidadQuest needs it set.
    private ImageButton questButton;

    // Back presses on the home page; a second press within 3 seconds exits the app.
    int backPressCount = 0;
    // Cached in onCreate and used for every layout inflated here.
    LayoutInflater inflater;

    // Lets onResume restart the menu music. It starts true.
    boolean playMusicOnResume = true;

    // Shows the intro screen: the logo is decoded with the screen size as its target size. The
    // logo animation's listener, GameActivityAnimationListener, carries startup on when the
    // animation ends.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        //cargamos el menu de pantalla de inicio
        Point tamanoPantalla = new Point();
        View pantallaInicial = inflater.inflate(R.layout.activity_intro,null, false);
        // The display size fills tamanoPantalla before it is passed as the width and height for
        // decoding the logo.
        getWindowManager().getDefaultDisplay().getSize(tamanoPantalla);
        ImageView ivlogo = (ImageView)pantallaInicial.findViewById(R.id.iv_logo_empresa);
        ivlogo.setImageBitmap(images.decodeSampledBitmapFromResource(getResources(), R.drawable.logo, tamanoPantalla.x, tamanoPantalla.y,1));
        setContentView(pantallaInicial);
        //animacion de inicio
        Animation alogo = AnimationUtils.loadAnimation(this,R.anim.animacionlogo);
        // cuando acaba la animacion conectamos con Google
        alogo.setAnimationListener(new GameActivityAnimationListener(this));
        // The intro screen must already be the content view, so the animation starts only after
        // setContentView.
        ivlogo.startAnimation(alogo);

    }

    /** Muestra las diferentes opciones del menu configuradas **/
    public final void menu(){
        //inicializamos los pagos.
        billing = new Billing(this);
        // Runs in a fixed order: bind billing, create the Tapjoy helper, reload stored events and
        // then merge the launch intent's events, register the database listeners, then show the
        // tutorial on a first run or else the menu. The billing intent names its package
        // explicitly, because newer Android versions reject implicit service intents.
        Intent intentbillingInApp =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intentbillingInApp.setPackage("com.android.vending");
        bindService(intentbillingInApp, billing.serviceConnection, BIND_AUTO_CREATE);

        //inicializamos tapjoy
        tapjoyManager = new tapjoy(this);

        // Becomes true once any event extra is seen; only then are events saved and the quest
        // dialog opened.
        boolean nuevoevento = false;
        Intent intent = getIntent();
        // Stored events must be loaded before the intent is parsed, so existEvent can detect
        // events that were already saved.
        loadEventos();
        // An extra whose key is "Evento-<n>" carries an event id as a String value and n as its
        // version code. For example, key "Evento-7" gives versionCode 7. Non-String values are
        // skipped, and so are keys that do not split into exactly two parts on "-". A non-numeric
        // n makes parseInt throw.
        if(intent.getExtras() != null){
            Bundle bundle = intent.getExtras();
            Set<String> keys = intent.getExtras().keySet();
            for(String llave : keys){
                if(bundle.get(llave) instanceof String ){
                    String id = bundle.getString(llave);
                    String[] s = llave.split("-");
                    if(s.length == 2) {
                        if (s[0].equalsIgnoreCase("Evento")) {
                            int versionCode = Integer.parseInt(s[1]);
                            Evento evento = new Evento(id, versionCode);
                            // An unknown event is added only when añadible accepts it. A refused
                            // event that has already ended also has its stored progress removed.
                            // Every branch sets nuevoevento, so even an already known event
                            // reopens the quest dialog.
                            if (!GLOBALES.existEvent(evento.eventId)) {
                                if (evento.añadible(evento.eventId)) {
                                    GLOBALES.eventos.add(evento);
                                    nuevoevento = true;
                                } else {
                                    if (evento.endTime < System.currentTimeMillis()) {
                                        GLOBALES.usuario.removeProgress(evento.eventId);
                                    }
                                    nuevoevento = true;
                                }
                            } else {
                                nuevoevento = true;
                            }
                        }
                    }
                }
            }
            // Saves first so the merged list survives a restart, then shows it.
            if(nuevoevento){
                saveEventos();
                showEventos();
            }
        }
        //cargamos los eventos
        FirebaseDatabase.getInstance().getReference(getString(R.string.event)).addValueEventListener(new EventsListener(this));

        // Replaces the intro layout with the plain background before the tutorial or menu inflates
        // its own views.
        setContentView(R.layout.fondo);
        SupersonicAdsAdvertiserAgent.getInstance().reportAppStarted(this);
        // Reuses the existing helper when menu() runs again, such as after a failed sign-in.
        if(fyberManager == null) {
            fyberManager = new fyber(this);
        }else{
            fyberManager.activity = this;
        }
        // Game preferences: the "tutorial" flag lives here, while the cookie notice and rating
        // prompt use their own preference files.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.gamedata), Context.MODE_PRIVATE);

        //supersonic ads

        supersonicSdk = SupersonicFactory.getInstance();

        // "tutorial" defaults to true, so a fresh install starts the tutorial. The flag is
        // committed as false right away, so the next menu() call goes straight to the menu.
        if(prefs.getBoolean("tutorial",true)){
            goExample();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("tutorial",false);
            editor.commit();
        }else {
            // Starts the menu music before the menu is built.
            sounds = new Sounds(this);
            sounds.reproducirMenu();
            // Mode -1 opens the menu without the daily-reward check and reopens the last category
            // if one is stored.
            cargarmenu(-1, "");
            //mostramos el mensaje de IABS
            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
            boolean mostrado = prefs2.getBoolean("cookies", false);
            if (!mostrado) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage(getResources().getString(R.string.avisogoogle));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",new CookieConsentListener(prefs2));
                alertDialog.show();
            }

            //avisamos al valorar la app si han pasado 24 horas del ultimo aviso
            if (mostrado && GLOBALES.usuario.levels.size() > 5) {
                RMA myRmA = new RMA(this);
                SharedPreferences prefsRMA = RMA.activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
                long last_rma = prefsRMA.getLong("last_rma", 0);
                if((System.currentTimeMillis() - last_rma >= 86400000L && !prefsRMA.getBoolean("dontshowagain", false))) {
                    SharedPreferences.Editor editor = prefsRMA.edit();
                    // The prompt time is stored before the dialog is built. So the 24-hour wait
                    // restarts even when RMA.packageName is empty and no dialog appears.
                    // RMA.dialogShown keeps a second dialog from opening while one is up.
                    if (!RMA.dialogShown && !prefsRMA.getBoolean("dontshowagain", false)) {
                        editor.putLong("last_rma", System.currentTimeMillis());
                        editor.apply();
                        if (!RMA.packageName.equals("")) {
                            RMA.dialogShown = true;
                            Dialog myRMADialog = new Dialog(RMA.activity, R.style.non_full_screen_dialog);
                            View v = getLayoutInflater().inflate(R.layout.rma_dialog, null, false);

                            Animation a = AnimationUtils.loadAnimation(this, R.anim.fade_in);
                            v.setAnimation(a);

                            myRMADialog.setContentView(v);

                            Button rate = (Button) myRMADialog.findViewById(R.id.rma_rate_button);
                            Button cancel = (Button) myRMADialog.findViewById(R.id.rma_cancel_button);

                            // The rate and cancel buttons act through the RMA instance that owns
                            // the dialog; myRmA.dialog is set just after.
                            rate.setOnClickListener(new RateClickListener(myRmA));

                            cancel.setOnClickListener(new FadeOutClickListener(myRmA, this, v));

                            myRmA.dialog = myRMADialog;
                            myRmA.dialog.show();
                        }
                        editor.apply();
                    } else {
                        editor.apply();
                    }
                }
            }
        }

        // Registers the version-code listener; like the event listener, it is added again each
        // time menu() runs.
        FirebaseDatabase.getInstance().getReference("VersionCode").addValueEventListener(new VersionListener(this));
    }

    // Rebuilds the menu layout from scratch and discards any running game. gamemode -1 only
    // restores the last category. Any other value first checks the daily reward. Mode 1 then shows
    // categories, and mode 2 shows the pictures of categoria, or of the stored last category when
    // categoria is null or empty. It finishes by updating the quest button and wiring the home
    // buttons.
    public final void cargarmenu(int gamemode, String categoria){
        // Back handling reads 0 as the home page until a go* method changes it.
        GLOBALES.currentScreen = 0;
        if(game != null){
            game.onDestroy(this);
            game = null;
        }
        menuView = inflater.inflate(R.layout.activity_menus,null, false);
        Animation a = AnimationUtils.loadAnimation(this,R.anim.aparecer);
        menuView.setAnimation(a);
        setContentView(menuView);

        SharedPreferences prefs = getSharedPreferences(getString(R.string.gamedata), Context.MODE_PRIVATE);

        // These must be looked up after the new layout is set, because the previous views were
        // just replaced.
        flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        questButton = (ImageButton) menuView.findViewById(R.id.ibquest);

        categorias.categoriasView(this);

        //gestionamos la recompensa diaria
        if (gamemode != -1) {
            // The reward is due when more than 24 whole hours have passed or the day of month
            // differs. Example: last claim on day 5 at 23:00 and now day 6 at 01:00 gives 2 hours,
            // but the days differ, so it is granted. A missing time (0) gives a huge hour count,
            // so the first check always qualifies.
            SharedPreferences prefs2 = getSharedPreferences(getString(R.string.gamedata), Context.MODE_PRIVATE);
            long fechaultimoacceso = prefs2.getLong("recompensa_diaria_time",0);
            long fechaActual = System.currentTimeMillis();
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(fechaActual);
            Calendar ultimoacceso = Calendar.getInstance();
            ultimoacceso.setTimeInMillis(fechaultimoacceso);
            long difint = TimeUnit.MILLISECONDS.toHours(fechaActual - fechaultimoacceso);
            if (difint > 24 || today.get(Calendar.DAY_OF_MONTH) != ultimoacceso.get(Calendar.DAY_OF_MONTH)) {
                Dialog myDialog = new Dialog(this,R.style.non_full_screen_dialog);
                View linear = inflater.inflate(R.layout.recompensa_diaria, null, false);
                Animation a2 = AnimationUtils.loadAnimation(this,R.anim.slide_in_dialog);
                linear.setAnimation(a2);
                myDialog.setContentView(linear);
                myDialog.setCanceledOnTouchOutside(true);
                // Grants one Vision (help slot 0) and one Reordenar (slot 1), creating the help
                // object when the user has none, and saves the user before showing the dialog.
                Vision vision = (Vision) GLOBALES.usuario.getAyuda(0);
                if(vision != null){
                    vision.updateCantidad(1);
                }else{
                    vision = new Vision(1);
                }
                Reordenar reordenar = (Reordenar) GLOBALES.usuario.getAyuda(1);
                if(reordenar != null){
                    reordenar.updateCantidad(1);
                }else{
                    reordenar = new Reordenar(1);
                }
                GLOBALES.usuario.updateAyuda(vision);
                GLOBALES.usuario.updateAyuda(reordenar);
                GLOBALES.usuario.save(this);
                myDialog.show();
                // Records the claim time so the next check measures from now.
                SharedPreferences.Editor editor = prefs2.edit();
                editor.putLong("recompensa_diaria_time",System.currentTimeMillis());
                editor.apply();
            }
            // Values other than 1 and 2 only get the reward check and stay on the home page.
            switch (gamemode) {
                case 1:
                    goCategorias();
                    break;
                case 2:
                    categorias.cargarZonas(this);
                    if (categoria == null || categoria.isEmpty()) {
                        // The stored index runs over regular categories followed by premium ones.
                        // The name and key arrays are joined in that same order, so one index
                        // picks a matching name and key. With 8 regular categories, index 9 picks
                        // premium[1]. A missing value (-1) skips restoration.
                        int lastcategoria = prefs.getInt("lastcategoria" + GLOBALES.usuario.userId, -1);
                        if (lastcategoria >= 0) {
                            picturesMenu = new imagenes(this, lastcategoria);
                            String array[] = getResources().getStringArray(R.array.categorias);
                            String arraykey[] = getResources().getStringArray(R.array.categoriaskey);
                            String array2[] = getResources().getStringArray(R.array.premium);
                            String arraykey2[] = getResources().getStringArray(R.array.premiumkey);
                            List<String> lista = new ArrayList<>();
                            Collections.addAll(lista, array);
                            Collections.addAll(lista, array2);
                            String[] allimagenes = new String[lista.size()];
                            allimagenes = lista.toArray(allimagenes);
                            List<String> listakey = new ArrayList<>();
                            Collections.addAll(listakey, arraykey);
                            Collections.addAll(listakey, arraykey2);
                            String[] allimagenesKeys = new String[listakey.size()];
                            allimagenesKeys = listakey.toArray(allimagenesKeys);
                            goPictures(allimagenesKeys[lastcategoria], allimagenes[lastcategoria]);
                        }
                    } else {
                        // The title is turned back into the combined index by getCategoriaActual.
                        // The key is read from GLOBALES.currentCategoryKey, which an earlier
                        // goPictures set.
                        picturesMenu = new imagenes(this, getCategoriaActual(categoria));
                        goPictures(GLOBALES.currentCategoryKey, categoria);
                    }
                    break;
            }
        } else {
            // Same restoration as mode 2 without a title: the flipper ends on the pictures page
            // when a last category is stored, and otherwise stays on home.
            int lastcategoria = prefs.getInt("lastcategoria" + GLOBALES.usuario.userId, -1);
            if (lastcategoria >= 0) {
                picturesMenu = new imagenes(this, lastcategoria);
                String array[] = getResources().getStringArray(R.array.categorias);
                String arraykey[] = getResources().getStringArray(R.array.categoriaskey);
                String array2[] = getResources().getStringArray(R.array.premium);
                String arraykey2[] = getResources().getStringArray(R.array.premiumkey);
                List<String> lista = new ArrayList<>();
                Collections.addAll(lista, array);
                Collections.addAll(lista, array2);
                String[] allimagenes = new String[lista.size()];
                allimagenes = lista.toArray(allimagenes);
                List<String> listakey = new ArrayList<>();
                Collections.addAll(listakey, arraykey);
                Collections.addAll(listakey, arraykey2);
                String[] allimagenesKeys = new String[listakey.size()];
                allimagenesKeys = listakey.toArray(allimagenesKeys);
                goPictures(allimagenesKeys[lastcategoria], allimagenes[lastcategoria]);
            }
        }

        // Runs after questButton is looked up above, because it changes that button's visibility
        // and animation.
        visibilidadQuest();
        questButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEventos();
            }
        });

        // En función de lo pulsado realizamos una acción u otra
        View.OnClickListener gestionarclick = new View.OnClickListener() {
            // One listener serves every home-page button and branches on the id of the clicked
            // view.
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.bplay://jugar
                        goCategorias();
                        break;
                    case R.id.bcustom://crear o cargar imagenes
                        // The picked image comes back in onActivityResult under request code 1.
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_image)), 1);
                        break;
                    case R.id.bsaved://partida guardada
                        // Loads the "savedgame" string into GLOBALES.partida and fills the dialog
                        // labels from it; game time is stored in milliseconds and shown in
                        // seconds. The dialog ignores back presses and outside touches, so only
                        // its two buttons close it.
                        final SharedPreferences prefs = getSharedPreferences(getString(R.string.gamedata), Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = prefs.edit();
                        GLOBALES.partida = new Partida(prefs.getString("savedgame",""));
                        final Dialog myDialog = new Dialog(GameActivity.this, R.style.full_screen_dialog);
                        View linear = inflater.inflate(R.layout.load_game, null, false);
                        Animation a2 = AnimationUtils.loadAnimation(GameActivity.this, R.anim.slide_in_dialog);
                        linear.setAnimation(a2);
                        myDialog.setContentView(linear);
                        myDialog.setCanceledOnTouchOutside(false);
                        myDialog.setCancelable(false);
                        TextView tvpicture = (TextView) myDialog.findViewById(R.id.tvpicture);
                        tvpicture.setText(tvpicture.getText() + " " + GLOBALES.partida.pictureName);
                        TextView tvcategoria = (TextView) myDialog.findViewById(R.id.tvcategoria);
                        tvcategoria.setText(tvcategoria.getText() + " " + GLOBALES.partida.categoryName);
                        TextView tvgamemovs = (TextView) myDialog.findViewById(R.id.tvgamemovs);
                        tvgamemovs.setText(tvgamemovs.getText() + " " + GLOBALES.partida.movements);
                        TextView tvplatetime = (TextView) myDialog.findViewById(R.id.tvplatetime);
                        tvplatetime.setText(tvplatetime.getText() + " " + Conversiones.getTime(GLOBALES.partida.tiempo));
                        TextView tvgametime = (TextView) myDialog.findViewById(R.id.tvgametime);
                        tvgametime.setText(tvgametime.getText() + " " + Conversiones.getTime((int) GLOBALES.partida.gameTime / 1000));
                        Button bjugar = (Button) myDialog.findViewById(R.id.bplayloaded);
                        bjugar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Applies the saved game's settings. It then fades out child6 and
                                // creates the game only when the fade ends; fill-after keeps the
                                // view hidden until the game replaces it.
                                GLOBALES.partida.loadSettings(GameActivity.this);
                                editor.commit();
                                myDialog.dismiss();
                                View v2 = findViewById(R.id.child6);
                                Animation a2 = AnimationUtils.loadAnimation(GameActivity.this, R.anim.fade_out);
                                a2.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        nuevoJuego();
                                    }
                                });
                                v2.startAnimation(a2);
                                a2.setFillAfter(true);

                            }
                        });
                        Button bcancel = (Button) myDialog.findViewById(R.id.bcancelloaded);
                        bcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        });
                        myDialog.show();
                        break;
                    case R.id.bshare:
                        share.share(GameActivity.this);
                        break;
                    case R.id.bwallpaper:
                        // Slides forward to page 3 and sets currentScreen to match, so back
                        // returns home.
                        flipper.setInAnimation(inFromRightAnimation());
                        flipper.setOutAnimation(outToLeftAnimation());
                        GLOBALES.currentScreen = 3;
                        flipper.setDisplayedChild(GLOBALES.currentScreen);
                        Wallpaper.wallpaperview(GameActivity.this);
                        break;
                    case R.id.bsettings:
                        // Settings open in their own activity; coming back runs onResume here.
                        startActivity(new Intent(GameActivity.this, PreferencesActivity.class));
                        break;
                    case R.id.ibhelp:
                        // Help is a full-screen dialog of instruction pages in its own flipper.
                        // Outside touches close it, and the tutorial button closes it and starts
                        // the tutorial game.
                        final Dialog myDialogHelp = new Dialog(GameActivity.this, R.style.full_screen_dialog);
                        myDialogHelp.setContentView(R.layout.instructions);
                        myDialogHelp.setCanceledOnTouchOutside(true);
                        final ViewFlipper flipperinst = (ViewFlipper) myDialogHelp.findViewById(R.id.viewFlipperInst);
                        final Button previous = (Button) myDialogHelp.findViewById(R.id.previus);
                        final Button next = (Button) myDialogHelp.findViewById(R.id.next);
                        Button btutorial = (Button) myDialogHelp.findViewById(R.id.tutorial);
                        btutorial.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                myDialogHelp.dismiss();
                                goExample();
                            }
                        });
                        ImageButton ibhelp = (ImageButton) myDialogHelp.findViewById(R.id.ibexithelp);
                        ibhelp.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                myDialogHelp.dismiss();
                            }
                        });
                        View.OnClickListener ocl = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.previus:
                                        if (flipperinst.getDisplayedChild() > 0) {
                                            flipperinst.showPrevious();
                                        }
                                        break;
                                    case R.id.next:
                                        if (flipperinst.getDisplayedChild() < 3) {
                                            flipperinst.showNext();
                                        } else {
                                            myDialogHelp.dismiss();
                                        }
                                        break;
                                }
                            }
                        };
                        // Previous and next both go through InstructionsFlipperListener, which
                        // gets the inner flipper and the dialog.
                        InstructionsFlipperListener flipperListener = new InstructionsFlipperListener(GameActivity.this, flipperinst, myDialogHelp);
                        previous.setOnClickListener(flipperListener);
                        next.setOnClickListener(flipperListener);
                        // The two frame animations are started when the dialog reports it is
                        // shown, and also right after show().
                        myDialogHelp.setOnShowListener(new Dialog.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                Dialog shown = (Dialog) dialog;
                                ((AnimationDrawable) shown.findViewById(R.id.ivOptions).getBackground()).start();
                                ((AnimationDrawable) shown.findViewById(R.id.ivHowPlay).getBackground()).start();
                            }
                        });
                        myDialogHelp.show();
                        ((AnimationDrawable) myDialogHelp.findViewById(R.id.ivOptions).getBackground()).start();
                        ((AnimationDrawable) myDialogHelp.findViewById(R.id.ivHowPlay).getBackground()).start();
                        break;
                    case R.id.ibmore:// aplicacion
                        // Opens the developer's store page in whatever app handles the view
                        // intent.
                        Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                        startActivity(intentWeb);
                        break;
                    case R.id.ibshop:
                        // A new shop is made on each click and kept in the field, so purchase
                        // results and lifecycle calls reach the newest one.
                        shop =  new Shop(GameActivity.this,billing,tapjoyManager,fyberManager);
                        break;
                }
            }
        };


        // Every button handled by gestionarclick is registered here except the quest button, which
        // has its own listener above.
        findViewById(R.id.bplay).setOnClickListener(gestionarclick);
        findViewById(R.id.bcustom).setOnClickListener(gestionarclick);
        findViewById(R.id.bsaved).setOnClickListener(gestionarclick);
        findViewById(R.id.bsettings).setOnClickListener(gestionarclick);
        findViewById(R.id.ibhelp).setOnClickListener(gestionarclick);
        findViewById(R.id.ibmore).setOnClickListener(gestionarclick);
        findViewById(R.id.bwallpaper).setOnClickListener(gestionarclick);
        findViewById(R.id.ibshop).setOnClickListener(gestionarclick);
        findViewById(R.id.bshare).setOnClickListener(gestionarclick);

    }

    // Creates the quest layout and dialog on first use and reuses them afterwards. Every call
    // rebuilds the list through cargareventos before showing it.
    public final void showEventos(){
        if(eventsLayout == null){
            eventsLayout = (LinearLayout) inflater.inflate(R.layout.questview,null,false);
        }
        if(eventsDialog == null) {
            eventsDialog = new Dialog(GameActivity.this, R.style.full_screen_dialog);
            eventsDialog.setContentView(eventsLayout);
            eventsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    eventsDialog.dismiss();
                }
            });
        }
        cargareventos();
        eventsDialog.show();
    }

    // Builds one row per started, not yet rewarded event. Each row gets reward text and image, a
    // description, and sections shown or hidden by progress and time. It may also drop ended,
    // unfinished events from GLOBALES.eventos and attach start or claim actions. The rows are then
    // handed to a fresh adapter.
    private void cargareventos(){
        // Cancelling first stops countdowns from a previous build, which would otherwise keep
        // updating rows that are no longer listed.
        for (CountDownTimer timer : eventTimers) timer.cancel();
        eventTimers.clear();
        ListView lv = (ListView) eventsLayout.findViewById(R.id.listevent);
        final ArrayList<View> eventos = new ArrayList<>();
        String descripcion;
        String precompensa;
        String unidad;

        // Both sides use the same dimension, so reward images are decoded square.
        int lado_exposicion_h = (int) getResources().getDimension(R.dimen.lado_imagen_exposicion);
        int lado_exposicion_w = (int) getResources().getDimension(R.dimen.lado_imagen_exposicion);

        // Events that have not started yet, or were already rewarded, get no row. When an event is
        // removed inside the loop, i is decremented so the element that shifts into slot i is not
        // skipped.
        for(int i = 0; i < GLOBALES.eventos.size(); i++) {
            final Evento e = GLOBALES.eventos.get(i);
            if(e.startTime < System.currentTimeMillis() && !GLOBALES.usuario.isRecompensado(e.eventId)) {
                View item = inflater.inflate(R.layout.event, null);
                ((TextView) item.findViewById(R.id.event_item_title)).setText(e.title);

                // Reward type is matched ignoring case. An unknown type leaves the reward text
                // empty and the layout's default image in place.
                precompensa = "";
                //definir recompensa
                if(e.reward.type.equalsIgnoreCase("monedas")){
                    precompensa = String.format(getString(R.string.event_rescompensa_m),e.reward.amount);
                    ((ImageView) item.findViewById(R.id.event_item_image)).setImageBitmap(images.decodeSampledBitmapFromResource(getResources(), R.drawable.oferta5, lado_exposicion_w, lado_exposicion_h,1));
                }else if(e.reward.type.equalsIgnoreCase("diamantes")){
                    precompensa = String.format(getString(R.string.event_rescompensa_d),e.reward.amount);
                    ((ImageView) item.findViewById(R.id.event_item_image)).setImageBitmap(images.decodeSampledBitmapFromResource(getResources(), R.drawable.diamantes2, lado_exposicion_w, lado_exposicion_h,1));
                }else if(e.reward.type.equalsIgnoreCase("vision")){
                    precompensa = String.format(getString(R.string.event_rescompensa_v),e.reward.amount);
                    ((ImageView) item.findViewById(R.id.event_item_image)).setImageBitmap(images.decodeSampledBitmapFromResource(getResources(), R.drawable.b_vision, lado_exposicion_w, lado_exposicion_h,1));
                }else if(e.reward.type.equalsIgnoreCase("reordenar")){
                    precompensa = String.format(getString(R.string.event_rescompensa_r),e.reward.amount);
                    ((ImageView) item.findViewById(R.id.event_item_image)).setImageBitmap(images.decodeSampledBitmapFromResource(getResources(), R.drawable.b_reordenar, lado_exposicion_w, lado_exposicion_h,1));
                }
                //evento con tipismo oros, platas, ....
                descripcion = "";
                unidad = "";
                // Event type chooses the goal text, filled with amount and dimensions, and the
                // unit used in the progress line. An unknown type leaves both empty.
                if(e.eventType.equalsIgnoreCase("puzles")){
                    descripcion = String.format(getString(R.string.event_des_puzzle),e.amount, e.dimensions);
                    unidad = getString(R.string.event_p_puzles);
                }else if(e.eventType.equalsIgnoreCase("movimientos")){
                    descripcion = String.format(getString(R.string.event_des_mov),e.amount, e.dimensions);
                    unidad = getString(R.string.event_p_mov);
                }
                else if(e.eventType.equalsIgnoreCase("bronces")){
                    descripcion = String.format(getString(R.string.event_des_bronce),e.amount, e.dimensions);
                    unidad = getString(R.string.event_p_bronce);
                }
                else if(e.eventType.equalsIgnoreCase("platas")){
                    descripcion = String.format(getString(R.string.event_des_plata),e.amount, e.dimensions);
                    unidad = getString(R.string.event_p_plata);
                }
                else if(e.eventType.equalsIgnoreCase("oros")){
                    descripcion = String.format(getString(R.string.event_des_oro),e.amount, e.dimensions);
                    unidad = getString(R.string.event_p_oro);
                }
                //texto
                descripcion = String.format(getString(R.string.event_des),descripcion,precompensa);

                ((TextView) item.findViewById(R.id.event_item_description)).setText(descripcion);
                //progreso
                double p = (int) GLOBALES.usuario.getProgresoEvento(e.eventId);
                // Progress is cut to a whole number first. Only when the version check passes is p
                // read: p >= 0 means started, p < 0 not started. A running started event shows
                // progress and time left, or only the claim section once complete. After the end,
                // complete events keep the claim section and others are removed. A running
                // unstarted event shows the start section and time left; an ended one is removed.
                if(metodos.comprobarVersionCode(this,e.versionCode)) {
                    if (p >= 0) {//empezado. resto visible
                        if (e.endTime > System.currentTimeMillis()) {
                            if(GLOBALES.usuario.completado(e.eventId)){
                                item.findViewById(R.id.linear_separation).setVisibility(View.GONE);
                                item.findViewById(R.id.event_item_progress).setVisibility(View.GONE);
                                item.findViewById(R.id.evento_item_start).setVisibility(View.GONE);
                                item.findViewById(R.id.linear_separation_time).setVisibility(View.GONE);
                                item.findViewById(R.id.event_item_time).setVisibility(View.GONE);
                                item.findViewById(R.id.evento_item_recompensa).setVisibility(View.VISIBLE);
                            }else{
                                item.findViewById(R.id.event_item_progress).setVisibility(View.VISIBLE);
                                item.findViewById(R.id.evento_item_start).setVisibility(View.GONE);
                                item.findViewById(R.id.evento_item_recompensa).setVisibility(View.GONE);
                                item.findViewById(R.id.linear_separation_time).setVisibility(View.VISIBLE);
                                item.findViewById(R.id.event_item_time).setVisibility(View.VISIBLE);
                                tiempo(item, e);
                                // Example: progress 3 of amount 10 with unit "puzzles" fills the
                                // format with 3, 10 and "puzzles".
                                descripcion = String.format(getString(R.string.progress), (int) p, e.amount,unidad);
                                ((TextView) item.findViewById(R.id.event_item_progress)).setText(descripcion);
                            }
                        } else {
                            if(GLOBALES.usuario.completado(e.eventId)){
                                item.findViewById(R.id.linear_separation).setVisibility(View.GONE);
                                item.findViewById(R.id.event_item_progress).setVisibility(View.GONE);
                                item.findViewById(R.id.evento_item_start).setVisibility(View.GONE);
                                item.findViewById(R.id.linear_separation_time).setVisibility(View.GONE);
                                item.findViewById(R.id.event_item_time).setVisibility(View.GONE);
                                item.findViewById(R.id.evento_item_recompensa).setVisibility(View.VISIBLE);
                            }else{
                                item.findViewById(R.id.event_item_progress).setVisibility(View.GONE);
                                item.findViewById(R.id.evento_item_start).setVisibility(View.GONE);
                                item.findViewById(R.id.evento_item_recompensa).setVisibility(View.GONE);
                                item.findViewById(R.id.linear_separation_time).setVisibility(View.GONE);
                                item.findViewById(R.id.event_item_time).setVisibility(View.GONE);
                                // Removed from the shared list only; the row itself is still added
                                // below with its sections hidden.
                                GLOBALES.eventos.remove(e);
                                i--;
                            }
                        }
                    } else {//dos opciones, todavia no ha empezado o ha terminado
                        if (e.endTime > System.currentTimeMillis()) {
                            item.findViewById(R.id.event_item_progress).setVisibility(View.GONE);
                            item.findViewById(R.id.evento_item_recompensa).setVisibility(View.GONE);
                            item.findViewById(R.id.linear_separation_time).setVisibility(View.VISIBLE);
                            item.findViewById(R.id.event_item_time).setVisibility(View.VISIBLE);
                            item.findViewById(R.id.evento_item_start).setVisibility(View.VISIBLE);
                            tiempo(item, e);
                        } else {
                            item.findViewById(R.id.linear_separation).setVisibility(View.GONE);
                            item.findViewById(R.id.event_item_progress).setVisibility(View.GONE);
                            item.findViewById(R.id.evento_item_start).setVisibility(View.GONE);
                            item.findViewById(R.id.evento_item_recompensa).setVisibility(View.GONE);
                            item.findViewById(R.id.linear_separation_time).setVisibility(View.GONE);
                            item.findViewById(R.id.event_item_time).setVisibility(View.GONE);
                            GLOBALES.eventos.remove(e);
                            i--;
                        }
                    }
                }else{
                    ((TextView)item.findViewById(R.id.event_item_progress)).setText(getString(R.string.event_vcode));
                    // When the version check fails, the progress line shows the version message
                    // and both action sections are hidden.
                    item.findViewById(R.id.evento_item_start).setVisibility(View.GONE);
                    item.findViewById(R.id.evento_item_recompensa).setVisibility(View.GONE);
                }
                // Every row built so far is listed, including rows of events just removed above.
                eventos.add(item);
                // Taps work only on rows that are not started (p < 0) or are complete. Tapping a
                // complete event pays its reward by type, marks every matching progress entry
                // rewarded and refreshes the quest button. Tapping an unstarted one starts it with
                // progress 0 toward e.amount. Either way the user is saved and the dialog closes.
                if(p < 0 || GLOBALES.usuario.completado(e.eventId)){
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (GLOBALES.usuario.completado(e.eventId)) {
                                if (e.reward.type.equalsIgnoreCase("monedas")) {
                                    GLOBALES.usuario.updateMonedas(e.reward.amount);
                                } else if (e.reward.type.equalsIgnoreCase("diamantes")) {
                                    GLOBALES.usuario.updateDiamantes(e.reward.amount);
                                } else if (e.reward.type.equalsIgnoreCase("vision")) {
                                    Vision vision = (Vision) GLOBALES.usuario.getAyuda(0);
                                    if (vision != null) {
                                        vision.updateCantidad(e.reward.amount);
                                    } else {
                                        vision = new Vision(e.reward.amount);
                                    }
                                    GLOBALES.usuario.updateAyuda(vision);
                                } else if (e.reward.type.equalsIgnoreCase("reordenar")) {
                                    Reordenar reordenar = (Reordenar) GLOBALES.usuario.getAyuda(1);
                                    if (reordenar != null) {
                                        reordenar.updateCantidad(e.reward.amount);
                                    } else {
                                        reordenar = new Reordenar(e.reward.amount);
                                    }
                                    GLOBALES.usuario.updateAyuda(reordenar);
                                }
                                // marcamos el evento como recompensado
                                Usuario usuario = GLOBALES.usuario;
                                // Goes through the whole progress list without stopping at the
                                // first match, so duplicate entries for the id are all marked.
                                for (int j = 0; j < usuario.eventProgress.size(); j++) {
                                    if (e.eventId == usuario.eventProgress.get(j).eventId) {
                                        usuario.eventProgress.get(j).rewarded = true;
                                    }
                                }
                                visibilidadQuest();
                            } else {
                                GLOBALES.usuario.updateProgresoEvento(e.eventId,0.0,e.amount);
                            }
                            GLOBALES.usuario.save(GameActivity.this);
                            eventsDialog.dismiss();
                        }
                    });
                }
            }
        }
        // A new adapter is made on each build, so the list shows exactly the rows built in this
        // pass.
        eventsadapter mAdapter = new eventsadapter(eventos);
        lv.setAdapter(mAdapter);
    }

    // More than an hour left gives static text. Example: 90,000,000 ms is 1 day (86,400,000) plus
    // 3,600,000 ms, so it shows 1 day 1 hour; under a day only hours are shown. From 0 to one hour
    // a per-second countdown is started. With no time left the text is not touched.
    private void tiempo(final View item, final Evento e){
        long time = e.endTime - System.currentTimeMillis();
        if(time > 3600000L) {
            TextView tv = (TextView) item.findViewById(R.id.event_item_time);
            int days = (int) (time / 86400000L);
            int hours = (int) (time % 86400000L) / 3600000;
            if (days > 0) {
                tv.setText(String.format(getString(R.string.event_time1),days,hours));
            } else {
                tv.setText(String.format(getString(R.string.event_time2),hours));
            }
        }else if(time > 0){
            // The timer is kept in eventTimers so the next rebuild can cancel it. Ticks show the
            // remaining whole seconds; when it finishes, the finished text is shown.
            eventTimers.add(new CountDownTimer(time, 1000) {
                public void onTick(long millisUntilFinished) {
                    ((TextView) item.findViewById(R.id.event_item_time)).setText(Conversiones.getTime((int) (millisUntilFinished / 1000)));
                }

                public void onFinish() {
                    ((TextView) item.findViewById(R.id.event_item_time)).setText(getString(R.string.event_finish));
                }
            }.start());
        }
    }

    // Writes {"eventos":[...]} with each event's getData() under the "eventos" key of the gamedata
    // preferences, the shape loadEventos reads. commit() writes synchronously, so the data is
    // stored before the dialog opens.
    public final void saveEventos(){
        SharedPreferences prefs = getSharedPreferences(getString(R.string.gamedata), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        JSONObject insertObj = new JSONObject();
        JSONArray eventos = new JSONArray();
        for (Evento e : GLOBALES.eventos) {
            eventos.put(e.getData());
        }
        try {
            insertObj.put("eventos", eventos);
        } catch (JSONException e1) {
            // On a JSON error it only logs, and the object written below may lack the array.
            Log.e("ControlStudio",e1.getMessage());
        }
        editor.putString("eventos",insertObj.toString());
        editor.commit();
    }

    // Replaces GLOBALES.eventos with the stored list. Empty strings and events already in the list
    // are skipped, and events añadible refuses are dropped. Refused events that have ended also
    // lose the user's stored progress. A JSON error stops parsing, but the events added before it
    // stay in the list.
    private void loadEventos(){
        SharedPreferences prefs = getSharedPreferences(getString(R.string.gamedata), Context.MODE_PRIVATE);
        String events = prefs.getString("eventos","");
        GLOBALES.eventos.clear();
        if(!events.isEmpty()){
            try {
                JSONObject getObj = new JSONObject(events);
                if (getObj.has("eventos")) {
                    JSONArray eventos = getObj.getJSONArray("eventos");
                    for(int i = 0; i < eventos.length(); i++){
                        // Each array element is read as a string and parsed by Evento's own
                        // constructor.
                        if(!eventos.getString(i).isEmpty()) {
                            Evento nuevoEvento =new Evento(eventos.getString(i));
                            if(!GLOBALES.existEvent(nuevoEvento.eventId)) {
                                if (nuevoEvento.añadible(nuevoEvento.eventId)) {
                                    GLOBALES.eventos.add(nuevoEvento);
                                } else {
                                    if (nuevoEvento.endTime < System.currentTimeMillis()) {
                                        GLOBALES.usuario.removeProgress(nuevoEvento.eventId);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    // Same merge as menu(), but it reads every extra as a String and also updates the quest button
    // before opening the dialog. That update relies on questButton, which cargarmenu has set.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            Set<String> keys =  intent.getExtras().keySet();
            Iterator it = keys.iterator();
            boolean nuevoevento = false;
            loadEventos();
            while(it.hasNext()){
                String llave = (String) it.next();
                String id = bundle.getString(llave);
                String[] s = llave.split("-");
                if(s.length == 2) {
                    if (s[0].equalsIgnoreCase("Evento")) {
                        int versionCode = Integer.parseInt(s[1]);
                        Evento evento = new Evento(id, versionCode);
                        if (!GLOBALES.existEvent(evento.eventId)) {
                            if (evento.añadible(evento.eventId)) {
                                GLOBALES.eventos.add(evento);
                                nuevoevento = true;
                            } else {
                                if (evento.endTime < System.currentTimeMillis()) {
                                    GLOBALES.usuario.removeProgress(evento.eventId);
                                }
                                nuevoevento = true;
                            }
                        } else {
                            nuevoevento = true;
                        }
                    }
                }
            }
            if(nuevoevento){
                saveEventos();
                visibilidadQuest();
                showEventos();
            }
        }
    }

    // The quest button is shown when at least one event has started and is not rewarded, and is
    // either still running or complete. The loop stops at the first such event.
    private void visibilidadQuest(){
        boolean visible = false;
        if(!GLOBALES.eventos.isEmpty()) {
            for (int i = 0; i < GLOBALES.eventos.size() && !visible; i++) {
                Evento e = GLOBALES.eventos.get(i);
                if (e.startTime < System.currentTimeMillis() && !GLOBALES.usuario.isRecompensado(e.eventId)) {
                    if (e.endTime > System.currentTimeMillis() || GLOBALES.usuario.completado(e.eventId)) {
                        visible = true;
                    }
                }
            }
            if (visible) {
                questButton.setVisibility(View.VISIBLE);
                Animation a = AnimationUtils.loadAnimation(this, R.anim.eventanimation);
                a.setFillAfter(true);
                questButton.startAnimation(a);
            } else {
                questButton.setVisibility(View.GONE);
            }
        }else{
            questButton.setVisibility(View.GONE);
        }
        // Exactly one of the two buttons pulses: the quest button when it is visible, otherwise
        // the shop button, whose animation is cleared whenever the quest button shows.
        if(questButton.getVisibility() == View.VISIBLE){
            findViewById(R.id.ibshop).clearAnimation();
        }else{
            questButton.clearAnimation();
            Animation a = AnimationUtils.loadAnimation(this, R.anim.eventanimation);
            a.setFillAfter(true);
            findViewById(R.id.ibshop).startAnimation(a);
        }
    }

    // Slides a page in from one parent width to the right, ending in place over 500 ms and
    // speeding up as it goes. It is static because it uses no activity state.
    public static Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    // Slides the current page one parent width to the left. It is an instance method because its
    // end callback clears animating.
    public final Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
        );
        // Only onAnimationEnd does anything: it clears animating once the page has left.
        outtoLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outtoLeft.setDuration(500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    // Mirror of inFromRightAnimation: enters from one parent width to the left, used when going
    // back.
    public static Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        inFromLeft.setDuration(500);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    // Mirror of outToLeftAnimation: leaves to the right and clears animating at the end.
    public final Animation outToRightAnimation() {
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
        );
        outtoRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outtoRight.setDuration(500);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }

    // Slides back to page 0 using the leftward-entering animations and records screen 0.
    private void goHome(){
        flipper.setInAnimation(inFromLeftAnimation());
        flipper.setOutAnimation(outToRightAnimation());
        flipper.setDisplayedChild(0);
        GLOBALES.currentScreen = 0;
    }

    // Starts the tutorial: it builds a Partida with plate size 3, image 0 and time 0, frees
    // bitmaps left from a previous game, decodes the sample image as the puzzle bitmap and swaps
    // in a tutorial game.
    final void goExample(){
        //Partida
        int plateSize = 3;
        int imagen = 0;
        int time = 0;
        GLOBALES.partida = new Partida(null,null, null, getString(R.string.example), null, imagen, plateSize, time, false,1, false);
        //imagen
        //Borramos el array de imagenes utilizadas si había.
        for(Bitmap i: GLOBALES.usedBitmaps){
            // Recycling frees the old pixel memory before the new image is decoded; recycled
            // bitmaps cannot be drawn again, so these arrays must not be reused as they are.
            if(i != null) {
                i.recycle();
            }
        }
        if(GLOBALES.usedBitmaps != null){
            GLOBALES.usedBitmaps.clear();
        }
        //Borramos el array de imagenes si hubiese.
        for(Bitmap i: GLOBALES.pieceBitmaps){
            if(i != null) {
                i.recycle();
            }
        }
        //Array de imagenes.
        int size = (int)getResources().getDimension(R.dimen.juego_imagen_lado);
        // The sample image is decoded at the game's square side length from the dimensions
        // resource.
        GLOBALES.puzzleBitmap = images.decodeSampledBitmapFromResource(getResources(), R.drawable.imagenmuestra,size,size,0);
        if(game != null){
            game.onDestroy(this);
        }
        // Any previous game is destroyed above before this replaces it.
        game = new tutorial(this);
    }

    // Every result is first offered to the end screen's callback manager. Then request codes 1
    // (custom image), 1234 (virtual currency), 9001 (sign-in), 9002 (snapshot selection) and 1001
    // (purchase) are handled; other codes stop after that first step.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Log.d("ControlStudio", "requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
            // Before any game has ended endScreen is null, and the resulting exception is caught
            // and logged, so the switch below still runs.
            endScreen.callbackManager.onActivityResult(requestCode, resultCode, data);
        }catch(Exception e){
            Log.e("ControlStudio",e.getMessage());
        }
        switch(requestCode){
            case 1://imagen personalizada elegida
                // A cancelled pick does nothing.
                if(resultCode == RESULT_OK){
                    Uri customuri = data.getData();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // Settings are stored as strings: the blank position defaults to "1" and the
                    // puzzle size to "4". The numbers switch is inverted into sinNumeros, so by
                    // default pieces are marked as having no numbers.
                    int blankposition = Integer.parseInt(prefs.getString(getString(R.string.key_blank_location),"1"));
                    int plateSize = Integer.parseInt(prefs.getString(getString(R.string.key_puzzle_size),"4"));
                    boolean sinNumeros = !prefs.getBoolean(getString(R.string.key_numbers), false);
                    GLOBALES.partida = new Partida(null,null, null, getString(R.string.custom), null, 0, plateSize, 0, sinNumeros,blankposition, false);

                    Animation a2 = AnimationUtils.loadAnimation(GameActivity.this, R.anim.fade_out);
                    // The custom game loads through CargarListener only after the menu fade ends;
                    // the image is passed as its URI string.
                    a2.setAnimationListener(new CargarListener(customuri.toString(), 0, this));
                    menuView.startAnimation(a2);
                    a2.setFillAfter(true);
                }
                break;
            case 1234:
                // Only asks for the virtual currency balance when the helper exists.
                if(fyberManager != null) {
                    VirtualCurrencyRequester.create(fyberManager.currencyCallback).request(this);
                }
                break;
            case 9001:
                String signInStatus;
                Log.d("ControlStudio","onActivityResult: RC_SIGN_IN, resultCode = "+resultCode);
                // Clearing the flag lets a later connection failure start a new resolution.
                Google.resolvingConnectionFailure = false;

                if (resultCode == RESULT_OK) {
                    // Sign in has succeeded, this activity update the UI and
                    // attempt to sign in connect to the client.
                    signInStatus = "onActivityResult: RC_SIGN_IN (OK)";
                    Log.d("ControlStudio",signInStatus);
                    Google.conectarGoogle(this);
                } else {
                    signInStatus = "onActivityResult: RC_SIGN_IN (Error)";
                    Log.d("ControlStudio",signInStatus);
                    // A failed sign-in continues offline: it makes a user with id "0", stores 2 as
                    // "datosconexion", opens the menu and then shows the error dialog.
                    GLOBALES.usuario = new Usuario(this,"0");
                    SharedPreferences.Editor ed = getSharedPreferences(getString(R.string.gamedata), Context.MODE_PRIVATE).edit();
                    ed.putInt("datosconexion", 2);
                    ed.apply();
                    menu();
                    BaseGameUtils.showActivityResultError(this, requestCode, resultCode);
                }

                break;
            case 9002:
                Log.d("ControlStudio","onActivityResult: RC_SELECT_SNAPSHOT, resultCode = "+resultCode);
                if(resultCode == RESULT_OK){
                    // The selected snapshot is only logged here; nothing is loaded from it.
                    if (data != null) {
                        // Load a snapshot.
                        Bundle bundle = data.getExtras();
                        SnapshotMetadata snapshotMetadata = Games.SnapshotsApi.getSnapshotFromBundle(bundle);
                        if (snapshotMetadata == null) {
                            Log.d("ControlStudio",getString(R.string.saved_games_select_failure));
                        }else{
                            Log.d("ControlStudio",snapshotMetadata.getUniqueName());
                        }
                    }

                }else{
                    Log.d("ControlStudio",getString(R.string.saved_games_select_cancel));
                }
                break;
            case 1001:
                // Both extras are read before the result code is checked.
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String purchaseSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                if (resultCode == RESULT_OK) {
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String developerPayload = jo.getString("developerPayload");
                        // The diamond count is the second "-" separated field of developerPayload:
                        // "x-500" credits 500. The steps run in order, so an exception in a later
                        // step leaves earlier ones, such as the saved credit, in effect while the
                        // error toast is shown.
                        int diamantesGanados = Integer.parseInt(developerPayload.split("-")[1]);
                        GLOBALES.usuario.updateDiamantes(diamantesGanados);
                        GLOBALES.usuario.save(this);
                        shop.updateMonedasDiamantes();
                        //consumo a producto
                        String purchaseToken = jo.getString("purchaseToken");
                        try {
                            // Consuming the purchase with billing API version 3 lets the same
                            // product be bought again; a RemoteException here is only logged.
                            billing.billingService.consumePurchase(3, getPackageName(), purchaseToken);
                        }catch (RemoteException e){
                            Log.d("ControlStudio",e.getMessage());
                        }
                        Toast.makeText(getApplicationContext(), String.format(getString(R.string.hascomprado),diamantesGanados),
                                Toast.LENGTH_SHORT).show();
                        //cuanto he gastado
                        String puchaseProductId = jo.getString("productId");
                        // Looks up the product's details to pass its first detail entry to
                        // Tapjoy's purchase tracking with the purchase data and signature.
                        ArrayList<String> skuList = new ArrayList<>() ;
                        skuList.add(puchaseProductId);
                        Bundle querySkus = new Bundle();
                        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                        Bundle skuDetails = billing.billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                        ArrayList<String> aux = skuDetails.getStringArrayList("DETAILS_LIST");
                        assert aux != null;
                        Tapjoy.trackPurchase(aux.get(0), purchaseData, purchaseSignature, null);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.errorcompra),
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    // Coming back from pictures (screen 2) slides the categories page in from the left; from
    // anywhere else it enters from the right. Medals are refreshed before the page is shown.
    private void goCategorias() {
        if (GLOBALES.currentScreen == 2) {
            flipper.setInAnimation(inFromLeftAnimation());
            flipper.setOutAnimation(outToRightAnimation());
        } else {
            flipper.setInAnimation(inFromRightAnimation());
            flipper.setOutAnimation(outToLeftAnimation());
        }
        GLOBALES.currentScreen = 1;
        categorias.actualizarMedallas(this);
        flipper.setDisplayedChild(GLOBALES.currentScreen);
    }

    // Shows page 2 for one category. GLOBALES.currentCategoryKey receives key and
    // picturesMenu.categoryKey receives values. It wires the play and buy buttons, loads the size
    // list and reloads GLOBALES.partida from "savedgame" for the saved-game button, then lets
    // picturesMenu load its content.
    public final void goPictures(String key,String values ){
        flipper.setInAnimation(inFromRightAnimation());
        flipper.setOutAnimation(outToLeftAnimation());
        GLOBALES.currentScreen = 2;
        flipper.setDisplayedChild(GLOBALES.currentScreen);
        GLOBALES.currentCategoryKey = key;
        picturesMenu.categoryKey = values;
        picturesMenu.sizeLabel = (TextView) findViewById(R.id.tv_dimensiones);
        picturesMenu.titleLabel = (TextView) findViewById(R.id.tv_imagenes_selected);
        animating = false;
        //Obtenemos los botones de jugar y comprar y los activamos
        picturesMenu.playButton = (Button) findViewById(R.id.bplaypicture);
        picturesMenu.playButton.setEnabled(true);
        picturesMenu.buyButton = (Button) findViewById(R.id.bbuyimage);
        picturesMenu.buyButton.setEnabled(true);
        picturesMenu.buyButton.setOnClickListener(new BuyGoldListener(picturesMenu, this));
        //Array con tamanios.
        picturesMenu.sizes = getResources().getIntArray(R.array.dimensions6);
        //Botón play
        picturesMenu.playButton.setOnClickListener(new PlayPictureListener(picturesMenu, this));
        //Datos partida guardada.
        String guardada = getSharedPreferences(getString(R.string.gamedata), Context.MODE_PRIVATE).getString("savedgame","");
        // With no saved game, GLOBALES.partida is reset to an empty Partida and the saved-game
        // button is disabled with its "none" text.
        if(guardada.equals("")) {
            GLOBALES.partida = new Partida();
            ((Button)findViewById(R.id.bsaved)).setText(getString(R.string.noguardado));
            findViewById(R.id.bsaved).setEnabled(false);
        }else{
            GLOBALES.partida = new Partida(guardada);
            guardada = GLOBALES.partida.pictureName + "-" + GLOBALES.partida.categoryName;
            // Labels longer than 15 characters are cut: "Lighthouse-Coasts" (17) becomes
            // "Lighthouse-Coas...".
            if(guardada.length() > 15 ){
                guardada = guardada.substring(0,15) + "...";
            }
            ((Button)findViewById(R.id.bsaved)).setText(guardada);
            findViewById(R.id.bsaved).setEnabled(true);
        }
        picturesMenu.cargar(this);
    }

    // Code 1 comes from sharing; sharing goes ahead only when the first permission was granted,
    // and other codes are ignored.
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        switch(requestCode){
            case 1://si se comparte
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    share.compartir(this);
                }
                break;
        }
    }

    // Replaces any current game with a new regular game built from GLOBALES.partida state that was
    // prepared beforehand.
    public final void nuevoJuego() {
        if(game != null){
            game.onDestroy(this);
        }
        game = new juego(this);
    }

    // Shows results through one reused end screen: it is created on the first call and updated
    // with start() later. The game is destroyed and set to null afterwards, so back presses reach
    // the end screen instead of the game.
    public final void nuevoFinal(int medallasAnteriores, int medallas, boolean trophy, int monedas, int segundos, String pictureName, boolean enableShare, boolean enableVideo){
        //si endsceen existe, metemos los datos
        if(endScreen != null) {
            endScreen.start(this, monedas,trophy, enableShare,enableVideo,medallasAnteriores, medallas,pictureName,segundos);
        }else{
            //sino, creamos el end endScreen
            endScreen = new pantallaFinal(this,medallasAnteriores, medallas, trophy, monedas,segundos, pictureName,enableShare,enableVideo);
        }
        //limpiamos la memoria del juego.
        if(game != null){
            game.onDestroy(this);
            game = null;
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onStart() {
        // Tapjoy's start hook runs only once both the helper and a user exist, so startup before
        // menu() skips it.
        super.onStart();
        if(tapjoyManager != null && GLOBALES.usuario != null)
            tapjoyManager.onStart(this);
    }

    @Override
    public void onStop(){
        // Activity stop goes to Tapjoy and then to the game before the superclass call.
        if(tapjoyManager != null) {
            Tapjoy.onActivityStop(this);
        }
        if(game != null){
            game.onStop();
        }
        super.onStop();
    }

    @Override
    public void onResume(){
        // After the superclass call, it resumes the mediation SDK, the shop's ad SDK when the shop
        // has both an activity and an SDK, the menu music when allowed, and the game.
        super.onResume();
        if(supersonicSdk != null){
            supersonicSdk.onResume(this);
        }
        if(shop != null && shop.supersonicAds != null){
            supersonic ads = shop.supersonicAds;
            if(ads.activity != null && ads.sdk != null){
                ads.sdk.onResume(ads.activity);
            }
        }
        if(playMusicOnResume && sounds != null)
            sounds.reproducirMenu();
        if(game != null){
            game.onResume();
        }
    }

    @Override
    public void onDestroy(){
        // Releases what this activity holds: it stops the menu player, clears the menu and
        // end-screen views and destroys the game. It unbinds billing only when the service
        // connected, since billingService is set only after a connection.
        super.onDestroy();
        if((sounds != null) && (sounds.reproductormenu != null)) {
            sounds.reproductormenu.stop();
        }
        if(menuView != null){
            CleanMemory.limpiar(menuView);
        }
        if((billing != null) && (billing.billingService != null)){
            unbindService(billing.serviceConnection);
        }
        if(endScreen != null){
            CleanMemory.limpiar(endScreen.rootView);
        }
        if(game != null){
            game.onDestroy(this);
        }
    }

    @Override
    public void onPause(){
        // Mirror of onResume, done before the superclass call: the SDKs are paused, the menu
        // player is paused rather than stopped, and the game is paused.
        if(supersonicSdk != null){
            supersonicSdk.onPause(this);
        }
        if(shop != null && shop.supersonicAds != null){
            supersonic ads = shop.supersonicAds;
            if(ads.activity != null && ads.sdk != null){
                ads.sdk.onPause(ads.activity);
            }
        }
        if((sounds != null) && (sounds.reproductormenu != null)) {
            sounds.reproductormenu.pause();
        }
        if(game != null){
            game.onPause(this);
        }
        super.onPause();

    }

    /**
     * Se gestiona el boton back, en funcion del estado del juego, realizara una operacion u otra.
     **/
    @Override
    public void onBackPressed() {
        // A finished end screen goes first and returns to the menu. Otherwise a running game
        // handles back itself. With neither, back follows the menu page: home counts toward exit,
        // pictures returns to categories, and pages 1, 3 and 4 go home.
        if((endScreen != null) && endScreen.finished || game != null) {
            if((endScreen != null) && endScreen.finished) {
                endScreen.goToMenu(this);
            }else if(game != null) {
                game.onBackPressed(this);
            }
        }else{
            switch (GLOBALES.currentScreen) {
                case 0:
                    backPressCount++;
                    // First press: count 1, toast, and a reset to 0 after 3000 ms. A second press
                    // before then makes the count 2, which finishes the activity and ends the
                    // process.
                    if (backPressCount > 1) {
                        finish();
                        System.exit(0);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.pulseparasalir),
                                Toast.LENGTH_SHORT).show();
                        // si no se vuelve a pulsar en 3 segundos se reinicia la cuenta
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backPressCount = 0;
                            }
                        }, 3000L);
                    }
                    break;
                case 1:
                    goHome();
                    break;
                case 2:
                    goCategorias();
                    break;
                case 3:
                    goHome();
                    break;
                case 4:
                    goHome();
                    break;
            }
        }
    }

    // Maps a category title to the combined index used for "lastcategoria": its position among
    // regular categories, or regular count plus its position among premium ones. With 10 regular
    // categories, premium[2] maps to 12. A title found nowhere gives 0.
    private int getCategoriaActual(String titulo){
        int categoria = 0;
        boolean encontrada = false;
        String array[] = getResources().getStringArray(R.array.categorias);
        for(int i = 0; i < array.length && !encontrada; i++){
            if(array[i].equals(titulo)){
                categoria = i;
                encontrada = true;
            }
        }
        // The premium search runs whenever the result is 0, which also covers a match at regular
        // index 0. The first premium match is returned at once.
        if(categoria == 0){
            String premium[] = getResources().getStringArray(R.array.premium);
            for(int i = 0; i < premium.length; i++){
                if(premium[i].equals(titulo)){
                    return array.length + i;
                }
            }
        }
        return categoria;
    }

}
