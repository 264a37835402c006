/*
 * Drives a three-level popup picker for the vehicle protocol: series, then model, then company,
 * each shown as a ListView of localized names built from CanbusManager's entry list. Picking a
 * series rebuilds the model list; picking a model rebuilds the company list; picking a company
 * looks up the matching entry id, stores it in McuMatching.mCanbusId, sends it through
 * DataCanbus.PROXY and closes the popup. handleModelType runs the same path in reverse for a given
 * id, checking the matching row at each level and writing the current-model label on PageFactory.
 * The popup is built lazily on first display.
 */
package com.valdetra.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valdetra.mcu.update.McuMatching;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import java.util.ArrayList;
import java.util.List;

import module.canbus.DataCanbus;

public class ModelSelectHandler {
	/**
	 * Localized names of every canbus entry, filled by queryCanbus when the popup is first built;
	 * duplicates are kept.
	 */
	public ArrayList<String> mModelslist;
	public PopupWindow mPopModels;

	/**
	 * Localized rows behind the three list views; each list is refilled only while empty, so
	 * callers clear it before asking for a rebuild.
	 */
	public ArrayList<String> seriesListView;
	public ArrayList<String> canbusListView;
	public ArrayList<String> companyListView;
	public ListView seriesLV;
	public ListView modelsLV;
	public ListView companyLV;

	private View view;
	/**
	 * Static because the static helpers listS, listC and listCP use it; each constructor call
	 * overwrites it.
	 */
	private static Context mContext;
	/**
	 * Canbus id last given to updateModelValue, 0 until then; reused to restore the checked rows
	 * whenever the popup is shown.
	 */
	private int mModelTypeValue = 0;
	
	public ModelSelectHandler(View view, Context context) {
		this.view = view;
		this.mContext=context;
		init();
	}

	private void init() {
		mModelslist = new ArrayList<String>();
		seriesListView = new ArrayList<String>();
		canbusListView = new ArrayList<String>();
		companyListView = new ArrayList<String>();
	}

	/**
	 * Stores the id, refreshes the label and any checked rows, then sets the detailed view's
	 * visibility from the protocol value.
	 */
	public void updateModelValue(int value) {
		mModelTypeValue = value;
		handleModelType(mModelTypeValue);
		analyzeProtocol();
	}

	/**
	 * Shows the popup centred on the host view, then checks the rows for the stored id.
	 */
	public void modelSelectSetting() {
		if (mPopModels == null) {
			initPop();
		}
		if (mPopModels != null && view != null) {
			mPopModels.showAtLocation(view, Gravity.CENTER, 0, 0);
			handleModelType(mModelTypeValue);
		}
	}

	/**
	 * Finds the entry whose id equals value and takes its localized series, name and company. If
	 * no entry matches, all three stay null and both the row checks and the label update are
	 * skipped. The row checks cascade: a matched series rebuilds the model list, a matched model
	 * rebuilds the company list, and only then can the company row be found. Label example: value
	 * 0 shows the prefix plus the name only, any other id shows the prefix plus company, "-" and
	 * name.
	 */
	public void handleModelType(int value) {
		int i;
		String canbusName = null;
		String companyName = null;
		String seriesName=null;

		for(i=0;i<CanbusManager.getInstance(mContext).mCanbus.size();i++){
			if(CanbusManager.getInstance(mContext).mCanbus.get(i).getId() == value){
				seriesName = getString(CanbusManager.getInstance(mContext).mCanbus.get(i).getSeries());
				canbusName = getString(CanbusManager.getInstance(mContext).mCanbus.get(i).getName());
				companyName = getString(CanbusManager.getInstance(mContext).mCanbus.get(i).getCompany());
				break;
			}
		}
		// The lists only exist once the popup has been built
		if(seriesLV!=null && companyLV!=null && modelsLV != null
				&& seriesName != null && companyName != null && canbusName != null
				&& seriesListView!=null && companyListView!=null && canbusListView!=null){
			for(i=0;i<seriesListView.size();i++){
				if(getString(seriesListView.get(i)).equalsIgnoreCase(seriesName)){
					seriesLV.setItemChecked(i, true);
					canbusListView.clear();
					companyListView.clear();
					//refresh
					secondaryMenu_groups(seriesName);
					break;
				}
			}
			for(i=0;i<canbusListView.size();i++){
				if(getString(canbusListView.get(i)).equalsIgnoreCase(canbusName)){
					modelsLV.setItemChecked(i, true);
					companyListView.clear();
					threeMenuItem_groups(seriesName,canbusName);
					break;
				}
			}
			for(i=0;i<companyListView.size();i++){
				if(getString(companyListView.get(i)).equalsIgnoreCase(companyName)){
					companyLV.setItemChecked(i, true);
					break;
				}
			}
		}

		if (PageFactory.mModelsChoiceValue == null || companyName == null || canbusName == null){
			return;
		}

		if (value == 0) {
			PageFactory.mModelsChoiceValue.setText(mContext.getResources().getString(
					R.string.factory_settings_curr_models)
					+ canbusName);
		}else {
			PageFactory.mModelsChoiceValue.setText(mContext.getResources().getString(
					R.string.factory_settings_curr_models)
					+ companyName + "-" + canbusName);
		}
	}

	/**
	 * Sizes the popup to four fifths of the screen size recorded in MainActivity. The three list
	 * views must be looked up before parent_groups, which sets an adapter on seriesLV.
	 */
	private void initPop() {
		View layout = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_protocol_selection, null);

		mPopModels = new PopupWindow(layout, MainActivity.screen_w * 4 / 5,
				MainActivity.screen_h * 4 / 5);
		mPopModels.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.main_bg));
		mPopModels.setFocusable(true);
		mPopModels.setTouchable(true);
		mPopModels.setOutsideTouchable(true);
		mPopModels.setAnimationStyle(R.style.popAnimationFade);

		seriesLV = (ListView) layout.findViewById(R.id.layout_protocol_selection_series);
		modelsLV = (ListView) layout.findViewById(R.id.layout_protocol_selection_models);
		companyLV = (ListView) layout.findViewById(R.id.layout_protocol_selection_company);

		if (mModelslist.size() == 0) {
			queryCanbus();
		}
		//First-level menu
		parent_groups();
	}

	//First-level menu
	public void parent_groups() {
		if (seriesListView.size() == 0) {
			try {
				if (seriesListView != null) {
					for (int i = 0, size = CanbusManager.getInstance(mContext).getSerieNames().size(); i < size; i++) {
						String value_series = getString(CanbusManager.getInstance(mContext).getSerieNames().get(i));
						if (!seriesListView.contains(value_series)) {
							seriesListView.add(value_series);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		seriesLV.setAdapter(new ArrayAdapter<String>(mContext,
				R.layout.common_mode_item, seriesListView));
		seriesLV.setItemsCanFocus(false);
		seriesLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		seriesLV.setVerticalScrollBarEnabled(true);

		seriesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Choosing a series clears both lower levels so they are rebuilt for the new
				// series. The company list keeps its adapter until a model is picked, so that
				// adapter is told its rows are gone.
				if (canbusListView != null && companyListView != null) {
					canbusListView.clear();
					companyListView.clear();
					if (companyLV.getAdapter() != null) {
						((ArrayAdapter<?>) companyLV.getAdapter()).notifyDataSetChanged();
					}
				}

				String value = seriesListView.get(position);
				secondaryMenu_groups(value);
			}
		});
	}

	//Second-level menu
	public void secondaryMenu_groups(String series) {
		if (canbusListView.size() == 0) {
			try {
				if (canbusListView != null) {
					// Raw series names matching the selected one
					List<String> listSeriesValue = listS(series);

					for (String seriesValue : listSeriesValue) {
						for (int i = 0, size = CanbusManager.getInstance(
								mContext).getsCanbus(seriesValue).size(); i < size; i++) {
							String value_canbus = getString(CanbusManager.getInstance(mContext).getsCanbus(seriesValue).get(i));
							if (!canbusListView.contains(value_canbus)) {
								canbusListView.add(value_canbus);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		modelsLV.setAdapter(new ArrayAdapter<String>(mContext,
				R.layout.common_mode_item, canbusListView));
		modelsLV.setItemsCanFocus(false);
		modelsLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		modelsLV.setVerticalScrollBarEnabled(true);

		modelsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				if (companyListView != null) {
					companyListView.clear();
				}
				String value = canbusListView.get(position);
				threeMenuItem_groups(series, value);
			}
		});
	}

	//Three-level menu
	private void threeMenuItem_groups(String series, String canbus) {
		if (companyListView.size() == 0) {
			try {
				if (companyListView != null) {
					// Raw series and canbus names matching the selection
					List<String> listSeriesValue = listS(series);
					List<String> listCanbusValue = listC(canbus);

					for (int j = 0; j < CanbusManager.getInstance(mContext).mCanbus.size(); j++) {

						String valueC = CanbusManager.getInstance(mContext).mCanbus.get(j).getName();
						String valueS = CanbusManager.getInstance(mContext).mCanbus.get(j).getSeries();

						if (listCanbusValue.contains(valueC) && listSeriesValue.contains(valueS)) {
							for (int i = 0, size = CanbusManager.getInstance(mContext).getmCompanies(valueS, valueC).size(); i < size; i++) {
								String value_company = getString(CanbusManager.getInstance(mContext).getmCompanies(valueS, valueC).get(i).getCompany());
								if (!companyListView.contains(value_company)) {
									companyListView.add(value_company);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		companyLV.setAdapter(new ArrayAdapter<String>(mContext, R.layout.common_mode_item, companyListView));
		companyLV.setItemsCanFocus(false);
		companyLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		companyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int valueID = 0;
				String value = companyListView.get(position);
				List<String> listSeriesValue = listS(series);
				List<String> listCanbusValue = listC(canbus);
				List<String> listCompanyValue = listCP(value);

				for (int i = 0; i < CanbusManager.getInstance(mContext).mCanbus.size(); i++) {
					String valueCP = CanbusManager.getInstance(mContext).mCanbus.get(i).getCompany();

					if (listCompanyValue.contains(valueCP)) {
						String valueC = CanbusManager.getInstance(mContext).mCanbus.get(i).getName();

						if (listCanbusValue.contains(valueC)) {
							String valueS = CanbusManager.getInstance(mContext).mCanbus.get(i).getSeries();

							if (listSeriesValue.contains(valueS)) {
								valueID = CanbusManager.getInstance(mContext).mCanbus.get(i).getId();
								break;
							}
						}
					}
				}
				McuMatching.mCanbusId = valueID;
				DataCanbus.PROXY.cmd(1000, valueID);
				mPopModels.dismiss();
			}
		});
	}

	// Collects the localized names of all canbus entries
	public void queryCanbus() {
		try {
			if (mModelslist != null) {
				for (int i = 0, size = CanbusManager.getInstance(mContext).mCanbus
						.size(); i < size; i++) {
					mModelslist.add(getString(CanbusManager.getInstance(mContext).mCanbus.get(i).getName()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the detailed view only when the value at DataCanbus.DATA[1000] equals one of the
	 * listed constants and hides it otherwise; nothing changes while the handler is not yet
	 * registered on PageFactory.
	 */
	public void analyzeProtocol() {
		// get protocol
		int value = DataCanbus.DATA[1000];

		if (PageFactory.mModelSelectHandler != null) {
			for (int i = 0; i < CanbusManager.getInstance(mContext).mCanbus
					.size(); i++) {
				if (value != 252 && value != 65788 && value != 131324
						&& value != 196860 && value != 262396
						&& value != 327932 && value != 393468
						&& value != 459004 && value != 524540
						&& value != 590076 && value != 655612) {
					PageFactory.mModelDetailedView.setVisibility(View.GONE);
				} else {
					PageFactory.mModelDetailedView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// Raw series names whose localized form matches
	public static List<String> listS(String series) {
		List<String> rawSeries=new ArrayList<String>();
		for(int i = 0, size=CanbusManager.getInstance(mContext).mCanbus.size()
				; i < size ;i++){
			String value = getString(CanbusManager.getInstance(mContext).mCanbus.get(i).getSeries());
			if(series.equalsIgnoreCase(value)){
				String value_series = CanbusManager.getInstance(mContext).mCanbus.get(i).getSeries();
				rawSeries.add(value_series);
			}
		}
		return rawSeries;
	}

	// Raw canbus names whose localized form matches
	public static List<String> listC(String canbus) {
		List<String> rawCanbus=new ArrayList<String>();
		for(int i = 0, size=CanbusManager.getInstance(mContext).mCanbus.size()
				; i < size ;i++){
			String value = getString(CanbusManager.getInstance(mContext).mCanbus.get(i).getName());
			if(canbus.equalsIgnoreCase(value)){
				String value_canbus = CanbusManager.getInstance(mContext).mCanbus.get(i).getName();
				rawCanbus.add(value_canbus);
			}
		}
		return rawCanbus;
	}

	// Raw company names whose localized form matches
	public static List<String> listCP(String company) {
		List<String> rawCompanies=new ArrayList<String>();
		for(int i = 0, size=CanbusManager.getInstance(mContext).mCanbus.size()
				; i < size ;i++){
			String value = getString(CanbusManager.getInstance(mContext).mCanbus.get(i).getCompany());
			if(company.equalsIgnoreCase(value)){
				String value_company = CanbusManager.getInstance(mContext).mCanbus.get(i).getCompany();
				rawCompanies.add(value_company);
			}
		}
		return rawCompanies;
	}

	/**
	 * Treats name as a string resource name. When no such resource exists, getIdentifier returns 0
	 * and getString(0) throws Resources.NotFoundException; the exception is swallowed, so the raw
	 * name comes back unchanged.
	 */
	public static String getString(String name) {
		try{
			int id = TheApp.mInit.getResources().getIdentifier(name, "string", TheApp.mInit.getPackageName());
			name = TheApp.mInit.getResources().getString(id);
		}catch(Exception e){}
		return name;
	}
}
