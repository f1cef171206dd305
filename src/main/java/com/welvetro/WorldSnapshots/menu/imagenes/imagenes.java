/*
 * Shows one category's pictures as a grid of thumbnails, tracks the selected one and opens the
 * dialog that starts a game on it. precargaimagenes fills parallel GLOBALES arrays (thumbnails,
 * resource ids, titles, keys, URLs, achievements) indexed by grid position, so selectedIndex
 * addresses all of them and the sizes array too. The public fields sizes, titleLabel, playButton,
 * sizeLabel, buyButton and categoryKey are not set here and must be assigned before cargar or
 * seleccionar run. cargar builds the grid from that state, and seleccionar creates
 * GLOBALES.partida and the new game dialog, whose play and cancel buttons go to
 * NewGameButtonsListener.
 */
package com.welvetro.WorldSnapshots.menu.imagenes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import auxiliares.GLOBALES;
import auxiliares.images.images;
import auxiliares.tratamientodatos.Conversiones;
import auxiliares.usuario.Level;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;
import com.welvetro.WorldSnapshots.juego.Partida;
import com.welvetro.WorldSnapshots.menu.categorias.CategoriasGrid;

import java.util.ArrayList;

/*CLASE QUE MOSTRARA LAS MINIATURAS DE LAS IMAGENES*/
@SuppressLint({"InflateParams", "CommitPrefEdits"})
public final class imagenes{
    // Required side length per picture, indexed like the GLOBALES arrays; shown as NxN and passed
    // to Partida.
    public int[] sizes;
    public TextView titleLabel;
    public Button playButton;
    public TextView sizeLabel;
    public Button buyButton;
    public String categoryKey;
    // Starts at 0, so the first picture is highlighted when the grid is first built.
    int selectedIndex=0;
    // One scene view per thumbnail, position x at index x, used to move the highlight when the
    // selection changes.
    ArrayList<View> sceneViews=new ArrayList<>();
    // Each dialog field is non-null only while its dialog is open; the dismiss listeners reset
    // them, and the null checks stop a second copy being opened.
    Dialog newGameDialog;
    Dialog buyGoldDialog;
    public imagenes(GameActivity activity,int categoria) {
        // The last category is read per user id, with -1 when nothing is stored.
        int lastcategoria=activity.getSharedPreferences(activity.getString(R.string.gamedata), Context.MODE_PRIVATE).getInt("lastcategoria"+ GLOBALES.usuario.userId,-1);
        // && binds tighter than ||, so images load when the thumbnail list exists but is empty, or
        // when the category differs from the last one.
        if (GLOBALES.miniaturas!=null&&GLOBALES.miniaturas.size()==0||lastcategoria!=categoria){
            precargaimagenes(activity,categoria);
        }
    }

    // Replaces everything GLOBALES holds for the previous category with the data of this one,
    // reading each list through an outer array whose entries are resource ids of the per-category
    // arrays.
    private static void precargaimagenes(GameActivity activity,int categoria) {
        System.gc();
        TypedArray imgs;
        TypedArray nimgs;
        String[] key=activity.getResources().getStringArray(R.array.categoriaskey);
        // Numbers past the regular categories index the premium arrays: with 5 regular categories,
        // category 7 selects premium entry 2.
        if (categoria>=key.length) {
            imgs = activity.getResources().obtainTypedArray(R.array.premium_array_img);
            nimgs = activity.getResources().obtainTypedArray(imgs.getResourceId(categoria-key.length, 0));
        }else {
            imgs = activity.getResources().obtainTypedArray(R.array.categorias_array_img);
            nimgs = activity.getResources().obtainTypedArray(imgs.getResourceId(categoria,0));
        }
        // GLOBALES.miniaturas must be non-null here; it is emptied before refilling so positions
        // start at 0.
        GLOBALES.miniaturas.clear();
        GLOBALES.imagenesIds=new int[nimgs.length()];
        for (int x=0;x<nimgs.length();x++){
            GLOBALES.imagenesIds[x]=nimgs.getResourceId(x,0);
            // Thumbnail side is the exhibit side minus padding on both sides: a side of 120 with
            // padding 10 gives 100 pixels.
            int puntos=(int)(activity.getResources().getDimension(R.dimen.lado_imagen_exposicion)
                    -(activity.getResources().getDimension(R.dimen.padding_imagen_exposicion)*2));
            // The id is stored and decoded in the same step, keeping imagenesIds and miniaturas
            // aligned index for index.
            GLOBALES.miniaturas.add(getimagen(activity,nimgs.getResourceId(x,0),puntos,puntos));
        }
        // TypedArrays are recycled once read so their resources are released.
        imgs.recycle();
        nimgs.recycle();

        TypedArray titulos;
        TypedArray keys;
        TypedArray images_url;
        TypedArray achievements;
        // Titles, keys, URLs and achievements use the same outer-to-inner lookup and premium
        // offset as the images, so every array lines up with the thumbnails by index.
        if (categoria>=key.length){
            titulos = activity.getResources().obtainTypedArray(R.array.premium_array_tit);
            GLOBALES.titulos = activity.getResources().getStringArray(titulos.getResourceId(categoria - key.length, 0));
            titulos.recycle();
            keys = activity.getResources().obtainTypedArray(R.array.premium_array_key);
            GLOBALES.keys=activity.getResources().getStringArray(keys.getResourceId(categoria - key.length, 0));
            keys.recycle();
            images_url = activity.getResources().obtainTypedArray(R.array.premium_array_url_images);
            GLOBALES.urlImagenes=activity.getResources().getStringArray(images_url.getResourceId(categoria - key.length, 0));
            images_url.recycle();
            achievements = activity.getResources().obtainTypedArray(R.array.premium_array_archivements);
            GLOBALES.logros=activity.getResources().getStringArray(achievements.getResourceId(categoria - key.length, 0));
            achievements.recycle();
        }else {
            titulos = activity.getResources().obtainTypedArray(R.array.categorias_array_tit);
            GLOBALES.titulos = activity.getResources().getStringArray(titulos.getResourceId(categoria, 0));
            titulos.recycle();
            keys = activity.getResources().obtainTypedArray(R.array.categorias_array_key);
            GLOBALES.keys=activity.getResources().getStringArray(keys.getResourceId(categoria, 0));
            keys.recycle();
            images_url = activity.getResources().obtainTypedArray(R.array.categorias_array_url_images);
            GLOBALES.urlImagenes=activity.getResources().getStringArray(images_url.getResourceId(categoria, 0));
            images_url.recycle();
            achievements = activity.getResources().obtainTypedArray(R.array.categorias_array_archivements);
            GLOBALES.logros=activity.getResources().getStringArray(achievements.getResourceId(categoria, 0));
            achievements.recycle();
        }
    }

    // Decodes the drawable with this id at the requested width and height through the shared
    // images helper.
    public static Bitmap getimagen(Activity activity, int id, int puntos, int puntos2){
        return images.decodeSampledBitmapFromResource(activity.getResources(),id,puntos,puntos2,0);
    }

    // The Partida and puzzle bitmap are rebuilt on every call, while the dialog is built only when
    // none is open.
    final void seleccionar(final GameActivity activity){
        // times6 holds a time limit per picture position, indexed like sizes.
        final int[] times=activity.getResources().getIntArray(R.array.times6);
        // numeroImagen is 1-based: position 0 becomes picture 1.
        GLOBALES.numeroImagen=selectedIndex+1;
        String titulo=GLOBALES.titulos[selectedIndex];
        int imagen=GLOBALES.imagenesIds[selectedIndex];
        // An id of 0 means getResourceId found no image, so a sample drawable is used.
        if (imagen==0) {
            imagen = R.drawable.imagenmuestra;
        }
        // The partida is shared through GLOBALES so NewGamePlayListener can change its numbers,
        // time, hole and size before play starts.
        GLOBALES.partida = new Partida(GLOBALES.keys[selectedIndex],GLOBALES.logros[selectedIndex],GLOBALES.urlImagenes[selectedIndex],titulo,categoryKey,imagen, sizes[selectedIndex], times[selectedIndex],false,1,true);
        int lado=(int)activity.getResources().getDimension(R.dimen.juego_imagen_lado);
        GLOBALES.puzzleBitmap = getimagen(activity,imagen, lado, lado);
        if (newGameDialog==null) {
            newGameDialog = new Dialog(activity, R.style.full_screen_dialog);
            final View view = activity.getLayoutInflater().inflate(R.layout.new_game, null, false);
            newGameDialog.setContentView(view);
            newGameDialog.setCanceledOnTouchOutside(false);
            final CheckBox cbBronce = (CheckBox) newGameDialog.findViewById(R.id.cbbronce);
            final CheckBox cbPlata = (CheckBox) newGameDialog.findViewById(R.id.cbplata);
            final CheckBox cbOro = (CheckBox) newGameDialog.findViewById(R.id.cboro);
            final CheckBox cbFree = (CheckBox) newGameDialog.findViewById(R.id.cbfree);
            // Appends the time limit formatted by Conversiones.getTime and a closing parenthesis
            // to the silver checkbox's layout text.
            cbPlata.setText(cbPlata.getText() + " " + Conversiones.getTime(GLOBALES.partida.tiempo) + ")");
            // Keeps the options nested and exclusive with free mode: gold implies silver and
            // bronze, silver implies bronze, unchecking a tier unchecks those above it, any medal
            // unchecks free, and checking free clears all medals.
            CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.cbbronce: {
                            if (!isChecked) {
                                cbOro.setChecked(false);
                                cbPlata.setChecked(false);
                                // Unchecking bronze is undone unless free is on: the break reaches
                                // the re-check of bronze after the switch.
                                if (!cbFree.isChecked()) break;
                            } else {
                                cbFree.setChecked(false);
                            }
                            return;
                        }
                        case R.id.cboro: {
                            if (isChecked) {
                                // Each setChecked fires this listener again for that box, so the
                                // changes cascade; they stop because setChecked fires nothing when
                                // the box already has that state.
                                cbBronce.setChecked(true);
                                cbPlata.setChecked(true);
                                cbFree.setChecked(false);
                            }
                            return;
                        }
                        case R.id.cbplata: {
                            if (!isChecked) {
                                cbOro.setChecked(false);
                                return;
                            }
                            cbFree.setChecked(false);
                            break;
                        }
                        case R.id.cbfree: {
                            // Checking free clears the medals; the nested bronze call then sees
                            // free checked and leaves bronze off.
                            if (isChecked) {
                                cbBronce.setChecked(false);
                                cbPlata.setChecked(false);
                                cbOro.setChecked(false);
                                return;
                            }
                            // Unchecking free falls through to check bronze, so each change leaves
                            // free or bronze on.
                            break;
                        }
                        default:
                            return;
                    }
                    cbBronce.setChecked(true);
                }
            };
            cbBronce.setOnCheckedChangeListener(checkedChangeListener);
            cbPlata.setOnCheckedChangeListener(checkedChangeListener);
            cbOro.setOnCheckedChangeListener(checkedChangeListener);
            cbFree.setOnCheckedChangeListener(checkedChangeListener);

            final Button bJugar = (Button) newGameDialog.findViewById(R.id.bjugar);
            Button bCancel = (Button) newGameDialog.findViewById(R.id.bcancel);
            // One listener serves both buttons; it is given the checkboxes, drawable id and root
            // view that NewGamePlayListener later reads.
            View.OnClickListener buttonsListener = new NewGameButtonsListener(this, activity, cbFree, cbOro, cbPlata, imagen, view);
            bJugar.setOnClickListener(buttonsListener);
            bCancel.setOnClickListener(buttonsListener);
            // The slide-in animation is set on the content view before show, so it plays as the
            // dialog is first drawn.
            Animation animationnewgame= AnimationUtils.loadAnimation(activity,R.anim.slide_in_dialog);
            view.setAnimation(animationnewgame);
            newGameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field lets the next seleccionar build a dialog for whatever
                    // picture is then selected.
                    newGameDialog = null;
                }
            });
            newGameDialog.show();
        }
    }

    // Builds a scene view per thumbnail with its medals, puts them in the grid and wires
    // selection, then restores the highlight and labels for selectedIndex.
    public final void cargar(final GameActivity activity){
        GridView g=(GridView) activity.findViewById(R.id.gv_imagenes);
        sceneViews.clear();
        for (int x=0;x<GLOBALES.miniaturas.size();x++) {
            // Views are inflated anew on each call, after sceneViews is cleared, so a call after a
            // purchase shows the updated medals.
            View scene=((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.scene, null);
            scene.setId(x);
            sceneViews.add(scene);
            TextView textView=(TextView)scene
                    .findViewById(R.id.tv_titulo);
            textView.setVisibility(View.GONE);
            ImageView iv=(ImageView)scene.findViewById(R.id.iv_imagen);
            iv.setImageBitmap(GLOBALES.miniaturas.get(x));
            // Medals are cumulative: 3 shows gold, silver and bronze, 2 silver and bronze, 1
            // bronze only; no Level shows none.
            Level imagen=GLOBALES.usuario.getLevel(GLOBALES.keys[x]);
            boolean oro=false;
            boolean plata=false;
            boolean bronce=false;
            if (imagen!=null){
                if (imagen.medals==3)oro=true;
                if (imagen.medals>=2)plata=true;
                if (imagen.medals>0)bronce=true;
            }
            final int lado= (int)activity.getResources().getDimension(R.dimen.lado_medalla_imagen_exposicion);
            if (oro) {
                ImageView ivmedal=(ImageView)scene.findViewById(R.id.iv_medal3);
                // Gold also switches the picture frame to the completed one.
                scene.findViewById(R.id.iv_imagen).setBackgroundResource(R.drawable.marco_completo);
                ivmedal.setImageBitmap(images.decodeSampledBitmapFromResource(activity.getResources(),R.drawable.oro,
                        lado,lado,2));
            }
            if (plata) {
                ImageView ivmedal=(ImageView)scene.findViewById(R.id.iv_medal2);
                ivmedal.setImageBitmap(images.decodeSampledBitmapFromResource(activity.getResources(),R.drawable.plata,
                        lado,lado,2));
            }
            if (bronce){
                ImageView ivmedal=(ImageView)scene.findViewById(R.id.iv_medal1);
                ivmedal.setImageBitmap(images.decodeSampledBitmapFromResource(activity.getResources(),R.drawable.bronce,
                        lado,lado,2));
            }

        }
        g.setAdapter(new CategoriasGrid(activity,sceneViews));
        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a new position moves the highlight and updates labels and buttons; a
                // tap on the one already selected acts like the play button.
                if (selectedIndex!=position){
                    sceneViews.get(selectedIndex).setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent));
                    selectedIndex=position;
                    sceneViews.get(selectedIndex).setBackgroundColor(ContextCompat.getColor(activity,R.color.text_color_selected_semitransparente));
                    sizeLabel.setText(sizes[selectedIndex]+"x"+sizes[selectedIndex]);
                    titleLabel.setText(GLOBALES.titulos[selectedIndex]);
                    Level previous=null;
                    // A picture unlocks when it is the first or the previous one has at least one
                    // medal: position 3 unlocks once position 2 has bronze.
                    if (position!=0)previous=GLOBALES.usuario.getLevel(GLOBALES.keys[position-1]);
                    Level imagen=GLOBALES.usuario.getLevel(GLOBALES.keys[position]);
                    if (position==0||(previous!=null&&previous.medals>0)){
                        playButton.setEnabled(true);
                        // Buying gold is offered only for an unlocked picture that is not already
                        // gold.
                        if (imagen!=null&&imagen.medals==3)
                            buyButton.setEnabled(false);
                        else buyButton.setEnabled(true);
                    }else {
                        playButton.setEnabled(false);
                        buyButton.setEnabled(false);
                    }
                }else{
                    // The play button's enabled state carries the lock rule, so a second tap on a
                    // locked picture does nothing.
                    if (activity.findViewById(R.id.bplaypicture).isEnabled()){
                        seleccionar(activity);
                    }
                }
            }
        });
        // selectedIndex must be a valid position in sceneViews here.
        sceneViews.get(selectedIndex).setBackgroundColor(ContextCompat.getColor(activity,R.color.text_color_selected_semitransparente));
        sizeLabel.setText(sizes[selectedIndex]+"x"+sizes[selectedIndex]);
        titleLabel.setText(GLOBALES.titulos[selectedIndex]);
        // Only buy is changed here, and only for a gold picture; playButton keeps whatever state
        // it had.
        Level imagen=GLOBALES.usuario.getLevel(GLOBALES.keys[selectedIndex]);
        if (imagen!=null&&imagen.medals==3)
            buyButton.setEnabled(false);
    }
}
