/*
 * Handles the buy button of the picture menu. It builds, at most once at a time, a dialog that
 * grants the gold medal of the picture at the parent's selectedIndex for 100 coins. The parent's
 * buyGoldDialog field holds the open dialog and blocks a second one, and the dismiss listener sets
 * it back to null. After a purchase the parent's cargar rebuilds the grid so the new medal shows.
 */
package com.welvetro.WorldSnapshots.menu.imagenes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import auxiliares.GLOBALES;
import auxiliares.google.Google;
import auxiliares.mensajes;
import auxiliares.usuario.Level;

import com.welvetro.WorldSnapshots.GameActivity;
import com.welvetro.WorldSnapshots.R;
import auxiliares.usuario.Dimension;

import java.util.ArrayList;

    /*Clase listener cuando pulsas el boton comprar. Primero hace un get de las variables para poder usarlas en el momento de pulsar el boton confirmar comprar*/
    public final class BuyGoldListener implements View.OnClickListener {
        final GameActivity activity;
        final imagenes parent;

        public BuyGoldListener(imagenes imagenes, GameActivity gameActivity) {
            this.parent = imagenes;
            this.activity = gameActivity;
        }

        @Override
        public final void onClick(View v) {
            final imagenes menu = this.parent;
            // key and archievement are read when the buy button is pressed, so the confirm handler
            // inside keeps using this picture even if selectedIndex changes while the dialog is
            // open.
            final String key = GLOBALES.keys[this.parent.selectedIndex];
            final String archievement = GLOBALES.logros[this.parent.selectedIndex];
            // A non-null buyGoldDialog means one is already showing, so repeated taps do nothing.
            if (this.parent.buyGoldDialog == null) {
                // imagen is null when the user has no saved Level for this key; the confirm
                // handler uses that to choose between updating a Level and creating one.
                final Level imagen = GLOBALES.usuario.getLevel(key);
                this.parent.buyGoldDialog = new Dialog(this.activity, R.style.non_full_screen_dialog);
                View view = this.activity.getLayoutInflater().inflate(R.layout.buy_gold, null, false);
                Button confirmardialogo = (Button) view.findViewById(R.id.acceptbuy);
                Button cancelardialogo = (Button) view.findViewById(R.id.cancelbuy);
                TextView titulo = (TextView) view.findViewById(R.id.tvbuygold);
                TextView insuficientes = (TextView) view.findViewById(R.id.tvnotcoinsgold);
                insuficientes.setText(String.format(this.activity.getString(R.string.notenoughtgold), GLOBALES.usuario.getMonedas()));
                // The price is 100 coins; with exactly 100 the purchase is allowed and leaves 0.
                if (GLOBALES.usuario.getMonedas() >= 100) {
                    insuficientes.setVisibility(View.GONE);
                    cancelardialogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menu.buyGoldDialog.dismiss();
                        }
                    });
                    confirmardialogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imagen != null) {
                                // Medal level 3 is gold, the value cargar checks to draw the gold
                                // medal and to disable buying.
                                imagen.updateMedalla(3);
                                Google.updateArchivement(activity, archievement);
                            } else {
                                // A picture never played gets a new Level at medal 3 with an empty
                                // list of played games.
                                ArrayList<Dimension> partidasjugadas = new ArrayList<>();
                                Level imagen = new Level(key, 3, partidasjugadas);
                                GLOBALES.usuario.adLevel(imagen);
                                Google.updateArchivement(activity, archievement);
                            }
                            mensajes.showToast(activity, activity.getString(R.string.comprado));
                            // Coins are taken after the medal is given and before save, so both
                            // changes are stored together; cargar then redraws the grid.
                            GLOBALES.usuario.updateMonedas(-100);
                            GLOBALES.usuario.save(activity);
                            menu.cargar(activity);
                            menu.buyGoldDialog.dismiss();
                        }
                    });
                } else {
                    // Without enough coins the dialog is only a notice: title and cancel are
                    // hidden and the accept button just closes it.
                    titulo.setVisibility(View.GONE);
                    cancelardialogo.setVisibility(View.GONE);
                    confirmardialogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menu.buyGoldDialog.dismiss();
                        }
                    });
                }
                menu.buyGoldDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the field lets the next tap build a fresh dialog with current
                        // coins and selection.
                        menu.buyGoldDialog = null;
                    }
                });

                menu.buyGoldDialog.setContentView(view);
                // The dialog ends only through its buttons.
                menu.buyGoldDialog.setCanceledOnTouchOutside(false);
                menu.buyGoldDialog.show();
            }
        }
    }
