/*
 * Fetches in-app product details from the Play billing service once the service binds, turning
 * each returned JSON entry into a Producto stored in productos. The constructor only builds the
 * ServiceConnection and does not bind it, so productos stays empty until onServiceConnected has
 * run. billingService is null before the connection is made and again after a disconnection.
 */
package auxiliares.welvetro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.welvetro.WorldSnapshots.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class Billing {

    public IInAppBillingService billingService;
    public List<Producto> productos=new ArrayList<>( );
    public ServiceConnection serviceConnection;

    public Billing(final Activity activity) {


        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                // Wraps the raw binder in the billing interface; the query below uses billing API
                // version 3 and the "inapp" product type.
                billingService = IInAppBillingService.Stub.asInterface(service);
                try {

                    // The SKU ids requested come from the ofertasdiamantesids string array, so a
                    // new product needs its id added there.
                    String[] productosName = activity.getResources().getStringArray(R.array.ofertasdiamantesids);
                    ArrayList<String> skuList = new ArrayList<String>(Arrays.asList(productosName));
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    Bundle skuDetails = billingService.getSkuDetails(3,
                            activity.getPackageName(), "inapp", querySkus);

                    int response = skuDetails.getInt("RESPONSE_CODE");
                    // A response code of 0 means success; any other code leaves productos
                    // unchanged and logs nothing.
                    if (response == 0) {
                        ArrayList<String> responseList
                                = skuDetails.getStringArrayList("DETAILS_LIST");
                        assert(responseList!=null);

                        for (String thisResponse : responseList) {
                            JSONObject object = new JSONObject(thisResponse);
                            String sku = object.getString("productId");
                            Long precio =  object.getLong("price_amount_micros");
                            String simbolo = object.getString("price_currency_code");
                            String title = object.getString("title");
                            String description = object.getString("description");
                            // If an entry lacks a field or has an unknown currency code, the
                            // exception ends the loop and the products already added are kept.
                            productos.add(new Producto(sku,precio,simbolo,title,description));
                        }
                    }



                }catch (Exception e){
                    Log.e("ControlWelvetro",e.getMessage());
                }



            }
        };

    }


}
