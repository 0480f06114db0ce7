/*
 * Reads a theme's XML description from a stream and fills a new instance with only a display name
 * and a description, chosen to match the default locale. A pull parser walks the events once. Each
 * start tag sets the current tag name and, when the tag has attributes, the locale key. Each
 * non-blank text event is then routed by that tag name. Any exception during setup or parsing is
 * logged and turns the whole result into null.
 */
package app.evtato;

import android.text.TextUtils;

import com.vivo.livewallpaper.box.protocol.LogUtils;

import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ThemeDescriptionParser {

    /**
     * Text of the last accepted name or title tag; stays null when the document has neither.
     */
    public String name;

    /**
     * Text of the last accepted desc or description tag; stays null when the document has neither.
     */
    public String description;

    /**
     * The caller keeps ownership of the stream; nothing here closes it.
     */
    public static ThemeDescriptionParser parse(InputStream inputStream) {
        ThemeDescriptionParser info = new ThemeDescriptionParser();
        try {
            Locale locale = Locale.getDefault();
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            // Locale key compared against each tag's first attribute, for example zh_CN; a locale
            // with no country gives zh_ with a trailing underscore, which matches only an
            // attribute spelled the same way.
            String langCountry = lang + "_" + country;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            String qName = "";
            String lang_country = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    qName = parser.getName();
                    if (parser.getAttributeCount() > 0) {
                        // The first attribute is taken whatever its name. lang_country is never
                        // cleared, so a later tag without attributes is still compared using the
                        // previous tag's value.
                        lang_country = parser.getAttributeValue(0);
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    String value = parser.getText();
                    // Whitespace-only text, such as indentation between elements, is skipped so it
                    // cannot overwrite a stored value. qName is not reset at end tags, so text is
                    // attributed to the most recently opened element.
                    if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
                        if (!TextUtils.equals(qName, "id") && !TextUtils.equals(qName, "id3") && !TextUtils.equals(qName, "uid")) {
                            // A value tagged with the current locale wins; otherwise the first one is kept
                            if (TextUtils.equals(qName, "name") || TextUtils.equals(qName, "title")) {
                                // With locale en_US and name entries tagged fr_FR with A and then
                                // en_US with B, A fills the empty name and B then replaces it. In
                                // the reverse order B is set first and A is ignored because name
                                // is no longer empty.
                                if (TextUtils.equals(lang_country, langCountry)) {
                                    info.name = value;
                                } else if (TextUtils.isEmpty(info.name)) {
                                    info.name = value;
                                }
                            } else if (!TextUtils.equals(qName, "author") && !TextUtils.equals(qName, "size")) {
                                if (TextUtils.equals(qName, "edition")) {
                                    // Digits-only text can still overflow int, for example
                                    // 3000000000, so parseInt throws and the whole parse returns
                                    // null; the parsed number itself is not kept.
                                    if (TextUtils.isDigitsOnly(value)) {
                                        Integer.parseInt(value);
                                    }
                                } else if (!TextUtils.equals(qName, "style")) {
                                    if (TextUtils.equals(qName, "desc") || TextUtils.equals(qName, "description")) {
                                        if (TextUtils.equals(lang_country, langCountry)) {
                                            info.description = value;
                                        } else if (TextUtils.isEmpty(info.description)) {
                                            info.description = value;
                                        }
                                    } else if (!TextUtils.equals(qName, "introduction") && !TextUtils.equals(qName, "version") && !TextUtils.equals(qName, "zip_id") && !TextUtils.equals(qName, "lock_id") && !TextUtils.equals(qName, "designer") && !TextUtils.equals(qName, "offesty")) {
                                        if (TextUtils.equals(qName, "hasbkg") && TextUtils.equals(value, "true")) {
                                            ;
                                        } else if (!TextUtils.equals(qName, "innerid") && !TextUtils.equals(qName, "behaviortype") && !TextUtils.equals(qName, "behaviorversion") && !TextUtils.equals(qName, "lockengineversion") && !TextUtils.equals(qName, "extra_desktopiconlayout") && !TextUtils.equals(qName, "extra_playstyle") && !TextUtils.equals(qName, "extra_officialMake") && !TextUtils.equals(qName, "extra_packageType")) {
                                            if (TextUtils.equals(qName, "extra_displayMode")) {
                                                // Non-numeric text here makes parseInt throw, which
                                                // sends control to the catch block and discards
                                                // everything parsed so far.
                                                Integer.parseInt(value);
                                            } else if (TextUtils.equals(qName, "extra_unfoldType")) {
                                                Integer.parseInt(value);
                                            } else if (!TextUtils.equals(qName, "extra_pkgName") && !TextUtils.equals(qName, "extra_pkgService")) {
                                                TextUtils.equals(qName, "extra_wallpaperCanNotLauncherOnly");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
            // name or description may still be null when their tags are missing.
            return info;
        } catch (Exception exception) {
            LogUtils.e("ThemeDescription", "failed to parse description.xml", exception);
            // Callers get null rather than a partly filled instance on any failure.
            return null;
        }
    }
}
