/*
 * Remembers the taxi company the user picked together with the environment position that was
 * selected at that moment. Both are persisted as Gson JSON in shared preferences through a lazily
 * created single instance. Reads are tied to the environment: getSelectedCompany returns the
 * stored company only while TPHEnvironmentManager reports the same position, so switching
 * environments hides the company without deleting it.
 */
package com.lordevia.eztaxi.data_holders;

import android.content.Context;

import com.google.gson.Gson;
import com.lordevia.appslib.dataholders.TPHEnvironmentManager;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.patterns.SharedPreferencesStorage;

public class SelectedTaxiCompanyHolder extends SharedPreferencesStorage {
    private static SelectedTaxiCompanyHolder instance;
    private TaxiCompany selectedCompany;
    private Integer selectedEnvPosition;
    /**
     * Kept from the first getInstance call and used to ask TPHEnvironmentManager for the current
     * environment position.
     */
    private Context context;

    private SelectedTaxiCompanyHolder(Context c) {
        super(c, "TaxiCompanyManager", null);

        context = c;
        loadState();
    }

    private void loadState() {
        Gson gson = new Gson();
        String json = getValueByKey("TAXI_COMPANY_KEY");
        if (json != null) {
            this.selectedCompany = gson.fromJson(json, TaxiCompany.class);

        }
        String envJson = getValueByKey("TAXI_COMPANY_ENV_KEY");
        if (envJson != null) {
            this.selectedEnvPosition = gson.fromJson(envJson, Integer.class);

        }
    }

    private void saveState() {
        Gson gson = new Gson();
        if (this.selectedCompany != null) {
            String json = gson.toJson(this.selectedCompany);
            saveKeyValue("TAXI_COMPANY_KEY", json);
        } else {
            deleteValue("TAXI_COMPANY_KEY");
        }
        if (this.selectedEnvPosition!= null) {
            String envJson = gson.toJson(this.selectedEnvPosition);
            saveKeyValue("TAXI_COMPANY_ENV_KEY", envJson);
        }
    }

    public static SelectedTaxiCompanyHolder getInstance(Context context) {
        if (instance == null) {
            instance = new SelectedTaxiCompanyHolder(context);
        }
        return instance;
    }

    public TaxiCompany getSelectedCompany() {
        // Example: a company saved while position 1 was active is returned while position 1 is
        // selected and null after switching to 2. A stored company with no saved position is never
        // returned.
        if(selectedEnvPosition != null && selectedEnvPosition.equals(TPHEnvironmentManager.getSelectedPosition(context))) {
            return selectedCompany;
        }else{
            return null; // Stop showing data from other env.
        }
    }

    /**
     * Reads the stored company directly, without the environment check that getSelectedCompany
     * applies.
     */
    public String getSelectedCompanyId() {
        if(selectedCompany == null) {
            return null;
        }
        return selectedCompany.publicId;
    }

    /**
     * The environment position is always refreshed. A null company removes the stored one, so no
     * company reloads on the next start.
     */
    public void setSelectedCompany(TaxiCompany selectedCompany) {
        this.selectedCompany = selectedCompany;
        selectedEnvPosition = TPHEnvironmentManager.getSelectedPosition(context);
        saveState();
    }
}
