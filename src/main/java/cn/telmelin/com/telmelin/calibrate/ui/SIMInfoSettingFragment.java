/*
 * Edits a SIM's location and carrier profile as a cascade of four list preferences (province,
 * city, carrier and brand), plus a billing month end day chosen on a wheel. Picking a level
 * reloads the next level's entries from LocationQuery or CarrierCatalog and selects its first
 * entry unless the previous carrier or brand is still offered. loadData seeds the cascade from
 * settings stored per SIM id, then from the SIM's IMSI, then from area code "010". The OK button
 * writes the selections to SettingsCache and the day to FlowPrefs, while wheel moves reach the day
 * summary through WheelChangeListener and SummaryUpdateHandler.
 */
package cn.telmelin.com.telmelin.calibrate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.calibrate.location.City;
import cn.telmelin.com.telmelin.calibrate.location.CommonLocation;
import cn.telmelin.com.telmelin.calibrate.location.LocationDatabase;
import cn.telmelin.com.telmelin.calibrate.location.LocationQuery;
import cn.telmelin.com.telmelin.calibrate.location.LocationResolver;
import cn.telmelin.com.telmelin.calibrate.location.OperatorKey;
import cn.telmelin.com.telmelin.calibrate.cloud.CalibrateObserver;
import cn.telmelin.com.telmelin.calibrate.operator.CarrierCatalog;
import cn.telmelin.com.telmelin.calibrate.operator.CarrierUtils;
import cn.telmelin.com.telmelin.calibrate.operator.SimReaderFactory;
import cn.telmelin.com.telmelin.calibrate.utils.CalibrateUtils;
import cn.telmelin.com.telmelin.calibrate.utils.SettingsCache;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.widget.wheelview.DaysSelectorWheelView;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SIMInfoSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, View.OnClickListener {
    /**
     * extraData may be null; the fragment takes its inputs from the activity intent, not from
     * these arguments.
     */
    public static SIMInfoSettingFragment newInstance(Bundle extraData) {
        SIMInfoSettingFragment fragment = new SIMInfoSettingFragment();
        fragment.setArguments(extraData);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A custom layout for a PreferenceFragment must contain a ListView with android.R.id.list,
        // which is where the preferences get bound.
        View view = inflater.inflate(R.layout.calibrate_preference_list_bottom_buttons, container, false);
        view.findViewById(R.id.back_layout).setOnClickListener(this);

        listView = (ListView) view.findViewById(android.R.id.list);

        // This row's summary text holds the pending day: the wheel writes into it, cancel restores
        // the stored day, and button_ok parses it back.
        billingDatesItem = inflater.inflate(R.layout.widget_preference_horizontal, null);
        ((TextView) billingDatesItem.findViewById(android.R.id.title)).setText(R.string.billing_dates);
        ((TextView) billingDatesItem.findViewById(android.R.id.summary)).setText("" + FlowPrefs.getMonthEndDay(GApplication.getAppContext()));

        dayWheelLayout = view.findViewById(R.id.day_wheel_ly);
        daysWheel = (DaysSelectorWheelView) view.findViewById(R.id.day_wheel);
        daysWheel.setCurrentDay(String.valueOf(FlowPrefs.getMonthEndDay(GApplication.getAppContext())));
        // The listener posts wheel changes to the main looper, where SummaryUpdateHandler copies
        // the selected day into this row's summary.
        daysWheel.addChangingListener(new WheelChangeListener(this));
        billingDatesItem.setOnClickListener(this);
        dayWheelLayout.findViewById(R.id.cancel).setOnClickListener(this);
        dayWheelLayout.findViewById(R.id.ok).setOnClickListener(this);

        // The footer is added here in onCreateView, before the preferences are bound to the list
        // in onActivityCreated.
        listView.addFooterView(billingDatesItem);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // simId stays 0 and fromCalibrate stays false when the extras are absent; simId selects
        // the per-SIM keys that loadData and saveSettings use.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            simId = intent.getIntExtra("extra_sim_id", 0);
            fromCalibrate = intent.getBooleanExtra("extra_calibrate", false);
        }

        // Preferences must exist before the findPreference calls below, and every selector must be
        // wired before loadData drives the cascade.
        addPreferencesFromResource(R.xml.traffic_operator_setting);

        // These buttons are looked up on the activity, which finds them because the fragment's
        // view has already been added to the container when onActivityCreated runs.
        getActivity().findViewById(R.id.button_ok).setOnClickListener(this);
        getActivity().findViewById(R.id.button_cancel).setOnClickListener(this);

        // Setup Province/City selectors
        provincePref = (ListPreference) findPreference("province");
        // Empty entry arrays give each list a defined state until loadData or a parent selection
        // fills it.
        resetPreference(provincePref);
        provincePref.setOnPreferenceChangeListener(this);

        cityPref = (ListPreference) findPreference("city");
        resetPreference(cityPref);
        cityPref.setOnPreferenceChangeListener(this);

        // Setup Carrier selector
        carrierPref = (ListPreference) findPreference("carrier");
        resetPreference(carrierPref);
        carrierPref.setOnPreferenceChangeListener(this);

        // Setup Brand selector
        brandPref = (ListPreference) findPreference("brand");
        resetPreference(brandPref);
        brandPref.setOnPreferenceChangeListener(this);

        loadData();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Ignore changes while the fragment is not attached
        if (isAdded()) {
            if (provincePref.equals(preference)) {
                onProvinceSelected((String) newValue);
            } else if (cityPref.equals(preference)) {
                onCitySelected((String) newValue);
            } else if (carrierPref.equals(preference)) {
                onCarrierSelected((String) newValue, false);
            } else if (brandPref.equals(preference)) {
                onBrandSelected((String) newValue);
            }
        }

        // Returning false means the framework does not apply the chosen value; the on*Selected
        // methods call setValue themselves after their own change checks.
        return false;
    }

    private void resetPreference(ListPreference pref) {
        if (pref != null) {
            pref.setEntries(new String[0]);
            pref.setEntryValues(new String[0]);
        }
    }

    /**
     * Does nothing when the province is unchanged. Otherwise it reloads the city map and selects
     * the first city. If the province has no cities, the city list is emptied, but selectedCity,
     * the carrier and the brand keep their old values.
     */
    private void onProvinceSelected(String province) {
        if (selectedProvince == null || !selectedProvince.equals(province)) {
            selectedProvince = province;
            provincePref.setSummary(province);
            provincePref.setValue(province);

            cityCodes = LocationQuery.getCityCodes(getActivity(), province);
            // City names serve as both entries and entry values, in the key order of the map
            // LocationQuery returns.
            String[] cityEntries = (String[]) cityCodes.keySet().toArray(new String[0]);
            cityPref.setEntries(cityEntries);
            cityPref.setEntryValues(cityEntries);

            if (cityEntries.length > 0) {
                cityPref.setValue(cityEntries[0]);
                onCitySelected(cityEntries[0]);
            }
        }
    }

    /**
     * Returns early only for an unchanged non-null city. Otherwise it looks up the city's area
     * code and reloads the carriers offered there. It keeps the current carrier when its code is
     * among them and selects the first carrier when it is not.
     */
    private void onCitySelected(String city) {
        if (city != null && city.equals(selectedCity)) {
            return;
        }

        selectedCity = city;
        cityPref.setSummary(city);
        cityPref.setValue(city);

        // Overwrites the areaCode field, so each city choice replaces the area code that
        // saveSettings will store.
        areaCode = (String) cityCodes.get(city);

        carrierCodes = CarrierCatalog.getCarrierKeys(getActivity(), areaCode);

        // Names and codes are parallel arrays: carrierNames[i] labels carrierCodes[i], which is
        // how onCarrierSelected maps a chosen name back to its code.
        carrierNames = toCarrierNames(carrierCodes);
        carrierPref.setEntries(carrierNames);
        carrierPref.setEntryValues(carrierNames);

        if (carrierCodes.length > 0) {
            // Keep the selected carrier if this city offers it
            if (selectedCarrier != null) {
                int index = -1;

                for (int i = 0; i < carrierCodes.length; i++) {
                    if (selectedCarrier.equals(carrierCodes[i])) {
                        index = i;
                        break;
                    }
                }

                if (index == -1) {
                    carrierPref.setValue(carrierNames[0]);
                    onCarrierSelected(carrierNames[0], false);
                } else {
                    // For example, if selectedCarrier equals carrierCodes[2], carrierNames[2] is
                    // passed with ignoreChangeCheck true, so the brand list is rebuilt for the new
                    // area.
                    onCarrierSelected(carrierNames[index], true);
                }
            } else {
                carrierPref.setValue(carrierNames[0]);
                onCarrierSelected(carrierNames[0], false);
            }

        }
    }

    /**
     * Maps the chosen name to its code by position in carrierNames, and an unknown name returns
     * without changes. It then reloads the brand ids for the current areaCode and carrier, keeping
     * selectedBrandId if it is still offered and otherwise selecting the first brand.
     */
    private void onCarrierSelected(String carrier, boolean ignoreChangeCheck) {
        if (!ignoreChangeCheck && carrier != null && carrier.equals(selectedCarrier)) {
            return;
        }

        int index = indexOf(carrierNames, carrier);
        if (index >= 0) {
            selectedCarrier = carrierCodes[index];
            carrierPref.setSummary(carrier);
            carrierPref.setValue(carrier);
        } else {
            return;
        }

        // Reads the areaCode field, so onCitySelected must set it before calling here.
        brandIds = CarrierCatalog.getOperatorIds(getActivity(), areaCode, selectedCarrier);
        // brandNames[i] labels brandIds[i]; a null id array gives an empty name list.
        brandNames = toBrandNames(brandIds);
        brandPref.setEntries(brandNames);
        brandPref.setEntryValues(brandNames);

        if (brandIds != null && brandIds.length > 0) {
            // Keep the selected brand if this carrier offers it
            if (selectedBrandId != null) {
                boolean reselect = true;

                for (int i = 0; i < brandIds.length; i++) {
                    // selectedBrandId is unboxed here, so the numeric ids are compared, not
                    // Integer objects.
                    if (selectedBrandId == brandIds[i]) {
                        reselect = false;
                        break;
                    }
                }

                // reselect stays true only when no offered id matches the kept one; for example, a
                // kept id 5 against ids {3, 4} selects brandNames[0].
                if (reselect) {
                    brandPref.setValue(brandNames[0]);
                    onBrandSelected(brandNames[0]);
                }

            } else {
                brandPref.setValue(brandNames[0]);
                onBrandSelected(brandNames[0]);
            }
        }
    }

    /**
     * Sets selectedBrandId to the id at the same position as the name. An unknown name clears it
     * to null, which saveSettings writes as 0. Missing inputs return and leave the current id
     * untouched.
     */
    private void onBrandSelected(String brand) {
        if (brand == null || brandIds == null || brandNames == null) {
            // Not necessary to reset brand id
            return;
        }

        int index = indexOf(brandNames, brand);
        // Any exception while indexing also clears the id rather than propagating.
        try {
            if (index >= 0) {
                selectedBrandId = brandIds[index];
                brandPref.setSummary(brand);
                brandPref.setValue(brand);
            } else {
                selectedBrandId = null;
            }
        } catch (Exception e) {
            selectedBrandId = null;
        }
    }

    /**
     * Linear search with equals; a null array, a null value or no match gives -1, which every
     * caller treats as not found.
     */
    private int indexOf(String[] array, String value) {
        if (array == null || value == null) {
            return -1;
        }

        for (int i = 0; i < array.length; i++) {
            if (value.equals(array[i])) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_layout:
                getActivity().finish();
                break;
            case R.id.button_ok:
                // Selections are saved before calibration starts and before the activity finishes.
                // Calibration starts only when the intent carried extra_calibrate.
                saveSettings();

                if (fromCalibrate) {
                    CalibrateObserver.getInstance(getActivity()).startCalibration(0, 1);
                }
                // Starts from the stored day so that an unparsable summary keeps the old value;
                // otherwise the day shown in the summary, last set by the wheel, is written back.
                int day = FlowPrefs.getMonthEndDay(GApplication.getAppContext());
                try {
                    day = Integer.parseInt(((TextView) billingDatesItem.findViewById(android.R.id.summary)).getText().toString());
                } catch (NumberFormatException e) {
                }
                FlowPrefs.setMonthEndDay(GApplication.getAppContext(), day);
                getActivity().finish();
                break;
            case R.id.button_cancel:
                getActivity().finish();
                break;

            case R.id.item_ly:
                if (daysWheel.getVisibility() != View.VISIBLE) {
                    dayWheelLayout.setVisibility(View.GONE);
                } else {
                    dayWheelLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Cancel discards the wheel choice by restoring the stored day into the summary, which
            // is the text button_ok parses.
            case R.id.cancel:
                ((TextView) billingDatesItem.findViewById(android.R.id.summary)).setText("" + FlowPrefs.getMonthEndDay(GApplication.getAppContext()));
                dayWheelLayout.setVisibility(View.GONE);
                break;
            // Only hides the wheel; the day already in the summary is persisted later by
            // button_ok.
            case R.id.ok:
                dayWheelLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fills the province list, then picks a starting location in three steps: this SIM's stored
     * area code and city, then a location resolved from the IMSI and matched to a city in
     * LocationDatabase, and finally area code "010". Driving onProvinceSelected and onCitySelected
     * fills the city and carrier lists. After that, the stored or region-derived carrier and the
     * stored brand are reselected when they are offered.
     */
    private void loadData() {
        provinces = LocationQuery.getProvinceNames(getActivity());
        // Sorted with CalibrateUtils.collationComparator, so the provinces appear in that order
        // rather than in query order.
        Collections.sort(provinces, CalibrateUtils.collationComparator);
        String[] provinceEntries = (String[]) provinces.toArray(new String[provinces.size()]);
        provincePref.setEntries(provinceEntries);
        provincePref.setEntryValues(provinceEntries);

        String areaCode = SettingsCache.getInstance(getActivity()).getString(CalibrateUtils.withSimSuffix("area_code", simId));
        String city = SettingsCache.getInstance(getActivity()).getString(CalibrateUtils.withSimSuffix("city", simId));
        String currentCarrier = SettingsCache.getInstance(getActivity()).getString(CalibrateUtils.withSimSuffix("operator_name", simId));
        int currentBrand = SettingsCache.getInstance(getActivity()).getInt(CalibrateUtils.withSimSuffix("brand", simId));

        // Init area code / city name
        Log.v(tag, "area code = " + areaCode);

        CommonLocation commonLocation = LocationQuery.findLocation(getActivity(), areaCode, city);
        if (commonLocation == null) {
            // Not stored, try reading SIM card settings
            String imsi = SimReaderFactory.getInstance(getActivity()).getImsi(simId);
            if (!TextUtils.isEmpty(imsi)) {
                // Only set when valid
                OperatorKey operKey = new OperatorKey(getActivity(), imsi);

                commonLocation = LocationResolver.resolveLocation(getActivity(), operKey);

                // A resolved location counts only if LocationDatabase knows its city. The area
                // code then comes from that city; otherwise an empty CommonLocation sends the code
                // to the fallback below.
                if (commonLocation.hasLocation()) {
                    City location = LocationDatabase.getInstance(getActivity()).getCityByName(commonLocation.getCity());
                    if (location != null) {
                        areaCode = Integer.toString(location.getAreaCode());
                    } else {
                        // Mark as default value
                        commonLocation = new CommonLocation();
                    }
                }
            }
        }

        // Reached when neither the stored data nor the IMSI gave a location, including when there
        // is no IMSI.
        if (commonLocation == null || !commonLocation.hasLocation()) {
            areaCode = "010";
            commonLocation = LocationQuery.findLocation(getActivity(), "010", null);
        }

        // Any city that onCitySelected selects below overwrites this with that city's area code.
        this.areaCode = areaCode;

        if (commonLocation != null) {
            provincePref.setValue(commonLocation.getProvince());
            // Selecting the province auto-selects its first city. The found city then replaces it
            // only when the province's map contains that city.
            onProvinceSelected(commonLocation.getProvince());

            if (cityCodes.get(commonLocation.getCity()) != null) {
                cityPref.setValue(commonLocation.getCity());
                onCitySelected(commonLocation.getCity());
            }
        }

        // Init carrier info
        if (TextUtils.isEmpty(currentCarrier)) {
            // With no stored carrier, one is derived for this SIM by LocationResolver, and it is
            // applied only if it appears among the current city's carrier codes.
            currentCarrier = LocationResolver.getRegionCode(getActivity(), simId);
        }
        if (currentCarrier != null) {
            int carrierIndex = indexOf(carrierCodes, currentCarrier);
            if (carrierIndex >= 0) {
                carrierPref.setValue(carrierNames[carrierIndex]);
                onCarrierSelected(carrierNames[carrierIndex], false);
            }
        }

        // Init brand info
        String brandName = CarrierUtils.getBrandName(getActivity(), currentBrand);
        // The stored brand id is turned into a name and matched against brandNames, so it is
        // reselected only when the current carrier offers a brand with that name.
        if (brandName != null) {
            int brandIndex = indexOf(brandNames, brandName);
            if (brandIndex >= 0) {
                brandPref.setValue(brandName);
                onBrandSelected(brandName);
            }
        }
    }

    /**
     * Writes the current selections under keys suffixed with simId, storing a null selectedBrandId
     * as 0. Province is saved too, though loadData reads back only area code, city, carrier and
     * brand.
     */
    private void saveSettings() {
        SettingsCache.getInstance(getActivity()).putString(CalibrateUtils.withSimSuffix("operator_name", simId), selectedCarrier);
        SettingsCache.getInstance(getActivity()).putInt(CalibrateUtils.withSimSuffix("brand", simId), selectedBrandId == null ? 0 : selectedBrandId.intValue());

        SettingsCache.getInstance(getActivity()).putString(CalibrateUtils.withSimSuffix("province", simId), selectedProvince);
        SettingsCache.getInstance(getActivity()).putString(CalibrateUtils.withSimSuffix("city", simId), selectedCity);
        SettingsCache.getInstance(getActivity()).putString(CalibrateUtils.withSimSuffix("area_code", simId), areaCode);
    }

    /**
     * Returns an array as long as brandIds, or an empty one for null, keeping positions aligned
     * for indexOf lookups.
     */
    private String[] toBrandNames(int[] brandIds) {
        String[] retValue;

        if (brandIds == null) {
            retValue = new String[0];
        } else {
            retValue = new String[brandIds.length];
            for (int i = 0; i < brandIds.length; i++) {
                retValue[i] = CarrierUtils.getBrandName(getActivity(), brandIds[i]);
            }
        }

        return retValue;
    }

    /**
     * Same as toBrandNames, but for carrier codes.
     */
    private String[] toCarrierNames(String[] carrierCodes) {
        String[] retValue;

        if (carrierCodes == null) {
            retValue = new String[0];
        } else {
            retValue = new String[carrierCodes.length];
            for (int i = 0; i < carrierCodes.length; i++) {
                retValue[i] = CarrierUtils.getCarrierName(getActivity(), carrierCodes[i], false);
            }
        }

        return retValue;
    }

    /**
     * The entry lists live in these preferences, while selectedProvince, selectedCity,
     * selectedCarrier (a code) and selectedBrandId hold what saveSettings writes.
     */
    private ListPreference provincePref, cityPref, carrierPref, brandPref;
    private String areaCode;
    private String[] carrierCodes, carrierNames;
    private int[] brandIds;
    private String[] brandNames;
    private ArrayList provinces;
    /**
     * Maps city names to area codes for the selected province; onProvinceSelected must fill it
     * before onCitySelected reads it.
     */
    private HashMap cityCodes;
    private String selectedProvince, selectedCity, selectedCarrier;
    private Integer selectedBrandId;
    private final String tag = getClass().getSimpleName();
    private int simId = 0;
    private boolean fromCalibrate = false;
    View dayWheelLayout;
    /**
     * daysWheel and billingDatesItem are package-visible because SummaryUpdateHandler reaches them
     * through WheelChangeListener.fragment.
     */
    DaysSelectorWheelView daysWheel;


    View billingDatesItem;
    private ListView listView;


}
