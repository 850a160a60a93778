/*
 * Holds one native ad's text, icon, image and description, each with a default value and optional
 * per-language values. fromConfigDataManager turns stored config entries into these objects, using
 * createLanguageMap to split each labelled field into a language map. The getters then resolve
 * values for the current language through getLocalizedString. Drawables are decoded from the
 * downloaded file paths only when requested.
 */
package com.mobile.bizo.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.LocaleHelper;
import com.mobile.bizo.common.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NativeAdData {
    /**
     * Filled with the package name in getLink.
     */
    public static final String LINK_FORMAT = "market://details?id=%s";
    public static final String TEXT_LABEL = "text";
    public static final String ICON_LABEL = "icon";
    public static final String IMAGE_LABEL = "image";
    public static final String DESCRIPTION_LABEL = "description";
    /**
     * Config keys that hold local paths of downloaded files, built from the base labels.
     */
    public static final String IMAGE_FILEPATH_LABEL = IMAGE_LABEL + "_filepath";
    public static final String ICON_FILEPATH_LABEL = ICON_LABEL + "_filepath";
    public static final String PACKAGE_LABEL = "package";
    
    private int id;
    
    private String text;
    private String description;
    /**
     * Per-language maps are keyed by language code, and "" holds the value whose key was the bare
     * label.
     */
    private Map descriptionPerLanguage = new HashMap();
    private String imageUrl;
    private Map imageUrlPerLanguage = new HashMap();
    private String imageFilepath;
    private Map imageFilepathPerLanguage = new HashMap();
    private Map textPerLanguage = new HashMap();
    private String iconUrl;
    private String iconFilepath;

    private String packageName;
    
    public NativeAdData(int id) {
        this.id = id;
    }
    
    public NativeAdData(int id, String text, String iconUrl, String packageName) {
        this.id = id;
        this.text = text;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
    }

    /**
     * Valid only when text, icon URL and package name are all set; the description and image are
     * optional.
     */
    public boolean isValid() {
        return text != null && iconUrl != null && packageName != null;
    }
    
    public int getId() {
        return id;
    }

    public String getText(Context context) {
        return getLocalizedString(textPerLanguage, text);
    }

    public void setDefaultText(String text) {
        this.text = text;
    }

    public void setTextPerLanguage(Map textPerLanguage) {
        this.textPerLanguage = textPerLanguage;
    }
    
    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconFile() {
        return iconFilepath;
    }
    
    public void setIconFilepath(String iconFilepath) {
        this.iconFilepath = iconFilepath;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    public String getLink() {
        return String.format(Locale.US, LINK_FORMAT, getPackageName());
    }
    
    public String getImageUrl() {
        return getLocalizedString(imageUrlPerLanguage, imageUrl);
    }

    public void setImageUrlPerLanguage(Map imageUrlPerLanguage) {
        this.imageUrlPerLanguage = imageUrlPerLanguage;
    }

    public String getImageFile() {
        return getLocalizedString(imageFilepathPerLanguage, imageFilepath);
    }

    public void setDefaultImageFile(String imageFilepath) {
        this.imageFilepath = imageFilepath;
    }
    
    public void setImageFilepathPerLanguage(Map imageFilepathPerLanguage) {
        this.imageFilepathPerLanguage = imageFilepathPerLanguage;
    }
    
    public String getDescription(Context context) {
        return getLocalizedString(descriptionPerLanguage, description);
    }

    public void setDefaultDescription(String description) {
        this.description = description;
    }
    
    public void setDescriptionPerLanguage(Map descriptionPerLanguage) {
        this.descriptionPerLanguage = descriptionPerLanguage;
    }
    
    /**
     * Lookup order is the current language's entry, then the "" entry, then defaultData. Example:
     * {"": "Hi", "de": "Hallo"} gives "Hallo" in German and "Hi" in French, and defaultData is
     * used only if neither key exists.
     */
    protected String getLocalizedString(Map localizedData, String defaultData) {
        String currentLanguage = LocaleHelper.getCurrentLanguage();
        String localizedString = (String)localizedData.get(currentLanguage);
        
        if(localizedString == null) {
            localizedString = (String)localizedData.get("");
        }
        
        if(localizedString != null) {
            return localizedString;
        } else {
            return defaultData;
        }
    }
    
    public Drawable getIconDrawable(Context context) {
        return getDrawable(context, getIconFile());
    }
    
    public Drawable getImageDrawable(Context context) {
        return getDrawable(context, getImageFile());
    }
    
    protected Drawable getDrawable(Context context, String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false decodes the bitmap at the file's pixel size, without density scaling.
        options.inScaled = false;
        
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
        // Without a readable file there is no drawable, so the composer shows the description.
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }
    
    public static List fromConfigDataManager(ConfigDataManager manager, Set filterPackages) {
        List result = new ArrayList();

        // Each map is one stored config entry, keyed by the labels above.
        List<Map> list = manager.fromSharedPreferences();
        
        // Ids count only kept entries, so they stay consecutive from 0 even when entries are
        // filtered out or fail.
        int lastId = 0;
        for(Map data : list) {
            // A malformed entry, such as one with a non-string value that causes a
            // ClassCastException, is logged and skipped without stopping the others.
            try {
                String text = (String)data.get(TEXT_LABEL);
                String icon = (String)data.get(ICON_LABEL);
                String packageName = (String)data.get(PACKAGE_LABEL);
                
                NativeAdData adData = new NativeAdData(lastId, text, icon, packageName);
                adData.setDefaultText(text);
                adData.setTextPerLanguage(createLanguageMap(TEXT_LABEL, data));
                adData.setIconFilepath((String)data.get(ICON_FILEPATH_LABEL));
                adData.setDefaultDescription((String)data.get(DESCRIPTION_LABEL));
                adData.setDescriptionPerLanguage(createLanguageMap(DESCRIPTION_LABEL, data));
                adData.setImageUrlPerLanguage(createLanguageMap(IMAGE_LABEL, data));
                adData.setDefaultImageFile((String)data.get(IMAGE_FILEPATH_LABEL));
                adData.setImageFilepathPerLanguage(createLanguageMap(IMAGE_FILEPATH_LABEL, data));
                
                // Entries whose package is in filterPackages are built but dropped.
                if (!filterPackages.contains(packageName)) {
                    result.add(adData);
                    ++lastId;
                }
            } catch(Throwable t) {
                Log.e("NativeAdData", "Failed to create downloaded native ad data", t);
            }
        }
        
        return result;
    }
    
    /**
     * Copies every entry whose key starts with label, keyed by the rest of that key. Example:
     * label "text" with keys "text", "textde" and "icon" gives {"": ..., "de": ...}; keys that
     * extend the label, such as "image_filepath" for label "image", are included too, under
     * "_filepath".
     */
    public static Map createLanguageMap(String label, Map from) {
        Map result = new HashMap();
        
        for(Map.Entry entry : ((Set<Map.Entry>)from.entrySet())) {
            if(((String)entry.getKey()).startsWith(label)) {
                result.put(((String)entry.getKey()).substring(label.length()), entry.getValue());
            }
        }

        return result;
    }
}
