/*
 * Loads vehicle CAN bus entries from a JSON asset in the background and builds three lookups:
 * series names, model names per series, and entry lists keyed by "series#name#". Constructing the
 * manager, normally through getInstance, starts ParserTask at once. doInBackground parses the file
 * and publishes each visible entry, and onProgressUpdate fills the lookups on the UI thread and
 * reports each new item to the Callback. setCallback first hands over copies of what has been
 * built so far, so a listener attached mid-parse gets that snapshot followed by incremental add
 * calls.
 */
package com.valdetra.factory;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valdetra.core.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanbusManager {
    /**
     * Created lazily by getInstance with the first context passed; later contexts are ignored.
     */
    static CanbusManager instance;

    /**
     * Marker returned by getInt when a key is missing or unreadable.
     */
    int UNDEFINED = -1;
    Context mContext;
    List<Canbus> mCanbus; // 车型数据

    List<String> mSerieNames; // 车系名字

    HashMap<String, List<String>> sCanbus; // 车型分组

    HashMap<String, List<Canbus>> mCompany; // 相同的车型分组 key 是车系名 + 车型名

    Callback mCallback;

    public static boolean isEmpty(String str) {
        return str == null ? true : str.isEmpty();
    }

    public interface Callback {
        void updateSeriseName(ArrayList<String> names);

        void updateCanbus(HashMap<String, List<String>> maps);

        void updateCompany(HashMap<String, List<Canbus>> maps);

        void addSeriseName(String name);

        void addCanbus(String seriseName, String canbusName);

        void addCompany(String seriseName, String canbusName, Canbus canbus);
    }

    /**
     * The maps are shallow copies, so the lists inside them are still the manager's own lists.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
        if (callback != null) {
            callback.updateSeriseName(new ArrayList<String>(mSerieNames));
            callback.updateCanbus(new HashMap<String, List<String>>(sCanbus));
            callback.updateCompany(new HashMap<String, List<Canbus>>(mCompany));
        }
    }

    public static CanbusManager getInstance(Context context) {
        if (instance == null) {
            instance = new CanbusManager(context);
        }
        return instance;
    }

    /**
     * The collections exist before the task starts, because onProgressUpdate writes into them.
     */
    public CanbusManager(Context context) {
        mContext = context;
        if (mCanbus == null) {
            mCanbus = new ArrayList<CanbusManager.Canbus>();
        }
        if (mSerieNames == null) {
            mSerieNames = new ArrayList<String>();
        }

        if (sCanbus == null) {
            sCanbus = new HashMap<String, List<String>>();
        }

        if (mCompany == null) {
            mCompany = new HashMap<String, List<Canbus>>();
        }

        // Parsing starts immediately; until it finishes, the getters return partial or empty data.
        new ParserTask().execute();
    }

    public class ParserTask extends AsyncTask<Void, Canbus, Void> {
        JSONObject root;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String jsons = "";
                if (CanbusManager.isEmpty(jsons)) {
                    jsons = readStrFromStream(mContext.getAssets().open(Config.mCanbusTypePath));
                }
                // A JSON parse failure ends in the silent JSONException handler. Entries published
                // before the failure stay; a bad root leaves every lookup empty.
                root = new JSONObject(jsons);
                if (root != null && root.has("canbus")) {
                    JSONArray data = root.getJSONArray("canbus");
                    if (data != null) {
                        int length = data.length();
                        // An empty array returns before PageFactory.updateModelSelect is called.
                        if (length == 0) {
                            return null;
                        }
                        for (int i = 0; i < length; i++) {
                            JSONObject item = data.getJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            Canbus canbus = getCanbus(item);
                            if (canbus != null) {
                                // Published before the duplicate check, so onProgressUpdate sees
                                // every visible entry, including repeated ids. mCanbus keeps only
                                // the first entry for each id, because contains uses
                                // Canbus.equals.
                                publishProgress(canbus);
                                if (!mCanbus.contains(canbus)) {
                                    mCanbus.add(canbus);
                                }
                            }
                        }
                        // Runs on the background thread once the loop ends; progress updates
                        // queued for the UI thread may still be pending at that point.
                        PageFactory.updateModelSelect();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // 解析失败时忽略
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Canbus... values) {
            if (values != null && values.length > 0) {
                for (Canbus value : values) {
                    // A null series or name becomes "", matching the getters, which turn null or
                    // empty input into "".
                    String series = value.series == null ? "" : value.series;
                    String name = value.name == null ? "" : value.name;
                    // Example: series "A" and name "B" give key "A#B#", the same key
                    // getmCompanies("A", "B") builds.
                    String companyKey = new StringBuilder(series).append("#").append(name).append("#")
                            .toString();
                    if (!mSerieNames.contains(series)) {
                        mSerieNames.add(series);
                        if (mCallback != null) {
                            mCallback.addSeriseName(series);
                        }
                    }
                    List<String> canbusNames = sCanbus.get(series);
                    boolean isNew = canbusNames == null;
                    if (isNew) {
                        canbusNames = new ArrayList<String>();
                        sCanbus.put(series, canbusNames);
                    }
                    if (!canbusNames.contains(name)) {
                        canbusNames.add(name);
                        if (mCallback != null) {
                            mCallback.addCanbus(series, name);
                            Log.i("canbus1", "canbus==" + name);
                        }
                    }
                    List<Canbus> company = mCompany.get(companyKey);
                    isNew = company == null;
                    if (isNew) {
                        company = new ArrayList<Canbus>();
                        mCompany.put(companyKey, company);
                    }
                    // An entry whose id is already in its series#name group is dropped.
                    if (!company.contains(value)) {
                        company.add(value);
                        if (mCallback != null) {
                            mCallback.addCompany(series, name, value);
                        }
                    }
                }
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Entries without a "show" key count as shown. Any other show value, including 0, returns null
     * and the entry is skipped. A missing id becomes -1, and missing strings stay null.
     */
    private Canbus getCanbus(JSONObject data) {
        Canbus canbus = null;
        if (data != null) {
            int show = getInt(data, "show");
            if (show == UNDEFINED) {
                show = 1;
            }
            if (show == 1) {
                canbus = new Canbus();
                canbus.setId(getInt(data, "id"));
                canbus.setSeries(getStr(data, "series"));
                canbus.setName(getStr(data, "name"));
                canbus.setCompany(getStr(data, "company"));
                canbus.setShow(show == 1 ? true : false);
            }
        }
        return canbus;
    }

    public List<Canbus> getCanbus() {
        return mCanbus;
    }

    public List<String> getSerieNames() {
        return mSerieNames;
    }

    /**
     * A null or empty name looks up the "" series, which holds entries that had no series.
     */
    public List<String> getsCanbus(String name) {
        name = isEmpty(name) ? "" : name;
        return sCanbus == null ? null : sCanbus.get(name);
    }

    public List<Canbus> getmCompanies(String name, String canbusName) {
        name = isEmpty(name) ? "" : name;
        canbusName = isEmpty(canbusName) ? "" : canbusName;
        String companyKey = new StringBuilder(name).append("#").append(canbusName).append("#")
                .toString();
        return mCompany == null ? null : mCompany.get(companyKey);
    }

    /**
     * An inner (non-static) class, so each instance holds a reference to its CanbusManager.
     */
    public class Canbus {
        int id;
        boolean show;
        String company;
        String name;
        String series;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCompany() {
            return company;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public String getSeries() {
            return series;
        }

        /**
         * @see getCanbus(JSONObject data)
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof Canbus) {
                return this.id == ((Canbus) o).id;
            }
            return super.equals(o);
        }
    }

    /**
     * Returns null when the key is absent or its value cannot be read as a string.
     */
    public String getStr(JSONObject json, String key) {
        String str = null;
        if (json.has(key)) {
            try {
                str = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Returns UNDEFINED (-1) when the key is absent or not convertible to int, so a stored -1
     * looks the same as a missing key.
     */
    public int getInt(JSONObject json, String key) {
        int value = UNDEFINED;
        if (json.has(key)) {
            try {
                value = json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Joins lines without separators, so line breaks disappear; a null stream gives null. The
     * reader uses the platform default charset.
     */
    public static String readStrFromStream(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            InputStreamReader in = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(in);
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return buffer.toString();
        }
        return null;
    }
}
