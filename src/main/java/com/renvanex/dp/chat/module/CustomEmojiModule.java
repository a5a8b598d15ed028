/*
 * Loads animated emoji definitions and looks them up by md5 name, ignoring case. Sources are two
 * built-in catalogs from a manifest in the app assets, one catalog per zip pack in the custom
 * directory, and one emoji per zip in the single directory. Emojis marked show="no" go to a
 * catalog's messages list and the rest to members, and everything parsed sits in static lists
 * shared by every instance. Lookups find nothing until init has run, and the storage sources load
 * only when external storage is mounted. loadBitmap decodes an emoji's first frame and
 * loadAnimation all frames; both choose the source by where the md5 was found and share one image
 * cache.
 */
package com.renvanex.dp.chat.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.baseui.ImageCache;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CustomEmojiModule
{
  /**
   * Resolved once when the class loads, so a later change to StoragePaths.sdcardDir does not move
   * this directory; the same holds for singleEmojiDir.
   */
  private static final File customEmojiDir = new File(getCustomDirPath());

  /**
   * Bitmap cache from the core service connection, read and filled by both loadBitmap and
   * loadAnimation.
   */
  ImageCache imageCache;

  private static CustomEmojiModule instance;
  private static final File singleEmojiDir = new File(getSingleDirPath());

  /**
   * Filled by loadManifest from the assets catalog named emoji_gj; isBuiltIn compares against this
   * object by identity, so it must not be replaced.
   */
  public static ChatInfo builtInCatalogGj = new ChatInfo();

  /**
   * Filled from the assets catalog named emoji_zj and compared by identity in isBuiltIn, like
   * builtInCatalogGj.
   */
  public static ChatInfo builtInCatalogZj = new ChatInfo();

  /**
   * One ChatInfo per zip pack in the custom directory, in listFiles order; each description holds
   * its zip file name, which loadBitmap and loadAnimation reopen. Entries are only appended, so
   * running init twice lists the packs twice.
   */
  public static ArrayList zipCatalogs = new ArrayList();

  /**
   * One ThreadInfo per zip in the single directory; isSingle checks by identity whether
   * findEmojiList returned this list.
   */
  public static ArrayList singleEmojis = new ArrayList();

  public CustomEmojiModule()
  {
    this.imageCache = CoreServiceConnection.getInstance().getDataCache();
  }

  public static String getCustomDirPath()
  {
    return StoragePaths.sdcardDir + ".emoji/.custom_emoji/";
  }

  public static String getSingleDirPath()
  {
    return StoragePaths.sdcardDir + ".emoji/.single_custom_emoji/";
  }

  /**
   * Creates the instance lazily on first call; the constructor stores whatever getDataCache
   * returns at that moment, so a null there leaves imageCache null.
   */
  public static CustomEmojiModule getInstance()
  {
    if (instance == null)
    {
      instance = new CustomEmojiModule();
    }
    return instance;
  }

  /**
   * Searches Gj members, then Gj's hidden messages list, then the same two lists of Zj, then each
   * zip catalog in load order, and returns the first catalog holding the md5. singleEmojis is not
   * searched, so a single emoji gives null, as does a null md5, since equalsIgnoreCase(null) is
   * false.
   */
  public ChatInfo findCatalog(String strMd5)
  {
    Iterator iterator = builtInCatalogGj.members.iterator();

    ThreadInfo emoji;
    while (iterator.hasNext())
    {
      emoji = (ThreadInfo)iterator.next();
      if (emoji.name.equalsIgnoreCase(strMd5)) {
        return builtInCatalogGj;
      }
    }

    iterator = builtInCatalogGj.messages.iterator();

    while (iterator.hasNext())
    {
      emoji = (ThreadInfo)iterator.next();
      if (emoji.name.equalsIgnoreCase(strMd5)) {
        return builtInCatalogGj;
      }
    }

    iterator = builtInCatalogZj.members.iterator();

    while (iterator.hasNext())
    {
      emoji = (ThreadInfo)iterator.next();
      if (emoji.name.equalsIgnoreCase(strMd5)) {
        return builtInCatalogZj;
      }
    }

    iterator = builtInCatalogZj.messages.iterator();

    while (iterator.hasNext())
    {
      emoji = (ThreadInfo)iterator.next();
      if (emoji.name.equalsIgnoreCase(strMd5)) {
        return builtInCatalogZj;
      }
    }

    iterator = zipCatalogs.iterator();
    while (iterator.hasNext())
    {
      ChatInfo catalog = (ChatInfo)iterator.next();
      Iterator emojiIterator = catalog.members.iterator();

      while (emojiIterator.hasNext())
      {
        ThreadInfo candidate = (ThreadInfo)emojiIterator.next();
        if (candidate.name.equalsIgnoreCase(strMd5)) {
          return catalog;
        }

      }

      emojiIterator = catalog.messages.iterator();

      while (emojiIterator.hasNext())
      {
        ThreadInfo candidate = (ThreadInfo)emojiIterator.next();
        if (candidate.name.equalsIgnoreCase(strMd5)) {
          return catalog;
        }
      }

    }

    return null;
  }

  /**
   * Returns the live list, not a copy, that holds the md5: the matching catalog's members or
   * messages, otherwise singleEmojis, otherwise null. For example, an md5 listed as hidden in Zj
   * makes findCatalog return builtInCatalogZj, the members scan misses, and Zj's messages list is
   * returned.
   */
  public ArrayList findEmojiList(String strMd5)
  {
    ChatInfo catalog = findCatalog(strMd5);

    ThreadInfo emoji;
    if (catalog != null)
    {
      Iterator iterator = catalog.members.iterator();

      while (iterator.hasNext())
      {
        emoji = (ThreadInfo)iterator.next();
        if (emoji.name.equalsIgnoreCase(strMd5)) {
          return catalog.members;
        }
      }

      iterator = catalog.messages.iterator();

      while (iterator.hasNext())
      {
        emoji = (ThreadInfo)iterator.next();
        if (emoji.name.equalsIgnoreCase(strMd5)) {
          return catalog.messages;
        }
      }
    }

    // Reached only when no catalog holds the md5, so a catalog entry wins over a single emoji with
    // the same md5.
    Iterator iterator = singleEmojis.iterator();

    while (iterator.hasNext())
    {
      emoji = (ThreadInfo)iterator.next();
      if (emoji.name.equalsIgnoreCase(strMd5)) {
        return singleEmojis;
      }
    }

    return null;
  }

  /**
   * Scans the list from findEmojiList again and returns the first entry whose name matches, or
   * null if the md5 is unknown.
   */
  public ThreadInfo findEmoji(String strMd5)
  {
    ArrayList list = findEmojiList(strMd5);

    if (list != null)
    {
      Iterator iterator = list.iterator();

      while (iterator.hasNext())
      {
        ThreadInfo emoji = (ThreadInfo)iterator.next();
        if (emoji.name.equalsIgnoreCase(strMd5)) {
          return emoji;
        }
      }

      return null;
    }

    return null;
  }

  /**
   * The assets manifest is parsed even without external storage, so built-in emojis still load;
   * ensureDirs runs before the loaders so both directories exist for them.
   */
  public void init()
  {
    Log2.verbose("TTCustomEmojiModule", "init");

    loadManifest();
    if (CommonUtils.isExternalStorageMounted())
    {
      ensureDirs();

      loadZipCatalogs();

      loadSingleEmojis();

      onInitDone();
    }
  }

  /**
   * True only when findCatalog returns one of the two built-in objects, so a zip catalog with the
   * same name or id does not count.
   */
  public boolean isBuiltIn(String strMd5)
  {
    ChatInfo catalog = findCatalog(strMd5);
    return (catalog != null) && ((catalog == builtInCatalogGj) || (catalog == builtInCatalogZj));
  }

  /**
   * mkdirs results are not checked; the loaders and the load methods test exists() again before
   * using the directories.
   */
  public void ensureDirs()
  {
    Log2.verbose("TTCustomEmojiModule", "checkBefore");
    if (!customEmojiDir.exists()) {
      customEmojiDir.mkdirs();
    }

    if (!singleEmojiDir.exists())
      singleEmojiDir.mkdirs();
  }

  /**
   * Identity test on the returned list, so an md5 that also appears in any catalog counts as not
   * single.
   */
  public boolean isSingle(String strMd5)
  {
    return singleEmojis == findEmojiList(strMd5);
  }

  /**
   * Returns the emoji's decoded first frame, from the cache when present, or null when the md5 is
   * unknown, its directory is missing, or decoding fails.
   */
  public Bitmap loadBitmap(String strMd5)
  {
    InputStream stream;
    ZipFile zipFile = null;
    Bitmap bitmap = null;

    ThreadInfo emoji = findEmoji(strMd5);
    if (emoji == null)
      return null;
    // decoded frames are cached under "emoji:<md5>/<frame file>"
    String cacheKey = "emoji:" + strMd5 + "/" + ((SimpleInfo)emoji.members.get(0)).url;
    bitmap = this.imageCache.get(cacheKey);
    try {
      if (bitmap == null)
      {
        if (isBuiltIn(strMd5))
        {
          ChatInfo catalog = findCatalog(strMd5);
          // Built-in frames live in assets under <catalog description>/<emoji file>/<pic file>;
          // loadManifest set the description to custom_dynamic_emoji.
          stream = AppEnvironment.application.getAssets().open(catalog.description + "/" + emoji.avatarUrl + "/" + ((SimpleInfo)emoji.members.get(0)).url);

          BitmapFactory.Options options = new BitmapFactory.Options();
          // RGB_565 drops alpha and stores two bytes per pixel instead of the four of ARGB_8888.
          options.inPreferredConfig = Bitmap.Config.RGB_565;
          bitmap = BitmapFactory.decodeStream(stream, null, options);
          stream.close();
        }
        else if (isSingle(strMd5))
        {
          if (!singleEmojiDir.exists()) {
            return null;
          }
          // Each single emoji sits in its own zip named after the md5 as the caller spells it,
          // with frames at the zip root.
          zipFile = new ZipFile(new File(singleEmojiDir, strMd5 + ".zip"));
          stream = zipFile.getInputStream(zipFile.getEntry(((SimpleInfo)emoji.members.get(0)).url));

          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inPreferredConfig = Bitmap.Config.RGB_565;
          bitmap = BitmapFactory.decodeStream(stream, null, options);
          stream.close();
        }
        else
        {
          if (!customEmojiDir.exists()) {
            return null;
          }
          ChatInfo catalog = findCatalog(strMd5);
          // A pack catalog's description is its zip file name, and frames sit inside it under
          // <emoji file>/<pic file>.
          zipFile = new ZipFile(new File(customEmojiDir, catalog.description));
          stream = zipFile.getInputStream(zipFile.getEntry(emoji.avatarUrl + "/" + ((SimpleInfo)emoji.members.get(0)).url));

          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inPreferredConfig = Bitmap.Config.RGB_565;
          bitmap = BitmapFactory.decodeStream(stream, null, options);
          stream.close();
        }
        // Only successful decodes are cached, so a failed decode is retried on the next call.
        if (bitmap != null) {
          this.imageCache.put(cacheKey, bitmap);
        }
      }
    }
    catch (Exception e)
    {
      Log2.logException("TTCustomEmojiModule", "exception strMd5=" + strMd5, e);

      // Any failure is logged and the bitmap is returned as it stands, null unless decoding had
      // already succeeded; the finally block still closes the zip.
      return bitmap;
    }
    finally
    {
      // Closes the zip after success and failure alike; errors from close are ignored.
      if (zipFile != null)
        try {
          zipFile.close();
        }
        catch (IOException ignored)
        {
        }
    }
    return bitmap;
  }

  public void onInitDone()
  {
    Log2.verbose("TTCustomEmojiModule", "checkAfter");
  }

  /**
   * Builds an AnimationDrawable from every pic of the emoji in manifest order, each shown for its
   * duration attribute in milliseconds. Frames already cached, such as a first frame loaded by
   * loadBitmap, are reused, and frames that fail to decode are skipped, so the result can have
   * fewer frames than pics, or none.
   */
  public AnimationDrawable loadAnimation(String strMd5)
  {
    ZipFile zipFile = null;

    ThreadInfo emoji = findEmoji(strMd5);
    if (emoji == null)
    {
      return null;
    }

    AnimationDrawable drawable = new AnimationDrawable();
    // A cycles value of -1 loops forever; any other value, such as 0 or 3, plays the animation
    // once.
    if (emoji.count == -1)
      drawable.setOneShot(false);
    else {
      drawable.setOneShot(true);
    }
    try
    {
      if (isBuiltIn(strMd5))
      {
        ChatInfo catalog = findCatalog(strMd5);
        Iterator iterator = emoji.members.iterator();

        while (iterator.hasNext())
        {
          SimpleInfo frame = (SimpleInfo)iterator.next();

          String cacheKey = "emoji:" + strMd5 + "/" + frame.url;
          Bitmap bitmap = this.imageCache.get(cacheKey);
          if (bitmap == null)
          {
            InputStream stream = AppEnvironment.application.getAssets().open(catalog.description + "/" + emoji.avatarUrl + "/" + frame.url);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            if (bitmap != null) {
              this.imageCache.put(cacheKey, bitmap);
            }
          }
          if (bitmap != null) {
            drawable.addFrame(new BitmapDrawable(AppEnvironment.application.getResources(), bitmap), frame.kind);
          }

        }

      }
      else if (isSingle(strMd5))
      {
        if (!singleEmojiDir.exists()) {
          return null;
        }
        // One zip serves all frames and stays open until the finally block.
        zipFile = new ZipFile(new File(singleEmojiDir, strMd5 + ".zip"));

        Iterator iterator = emoji.members.iterator();

        while (iterator.hasNext())
        {
          SimpleInfo frame = (SimpleInfo)iterator.next();

          String cacheKey = "emoji:" + strMd5 + "/" + frame.url;
          Bitmap bitmap = this.imageCache.get(cacheKey);
          if (bitmap == null)
          {
            InputStream stream = zipFile.getInputStream(zipFile.getEntry(frame.url));

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            if (bitmap != null) {
              this.imageCache.put(cacheKey, bitmap);
            }
          }
          if (bitmap != null) {
            drawable.addFrame(new BitmapDrawable(AppEnvironment.application.getResources(), bitmap), frame.kind);
          }

        }

      }
      else
      {
        if (!customEmojiDir.exists()) {
          return null;
        }
        ChatInfo catalog = findCatalog(strMd5);
        zipFile = new ZipFile(new File(customEmojiDir, catalog.description));

        Iterator iterator = emoji.members.iterator();

        while (iterator.hasNext())
        {
          SimpleInfo frame = (SimpleInfo)iterator.next();
          String cacheKey = "emoji:" + strMd5 + "/" + frame.url;
          Bitmap bitmap = this.imageCache.get(cacheKey);
          if (bitmap == null)
          {
            InputStream stream = zipFile.getInputStream(zipFile.getEntry(emoji.avatarUrl + "/" + frame.url));

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            if (bitmap != null) {
              this.imageCache.put(cacheKey, bitmap);
            }
          }
          if (bitmap != null) {
            drawable.addFrame(new BitmapDrawable(AppEnvironment.application.getResources(), bitmap), frame.kind);
          }
        }
      }
    }
    catch (Exception e)
    {
      Log2.logException("TTCustomEmojiModule", "exception strMd5=" + strMd5, e);
      // On failure the frames added so far are returned as a partial animation rather than null.
      return drawable;
    }
    finally
    {
      if (zipFile != null)
        try {
          zipFile.close();
        }
        catch (IOException ignored)
        {
        }
    }
    return drawable;
  }

  /**
   * Fills the two built-in catalogs from custom_dynamic_emoji/manifest.xml in the assets; each pic
   * tag attaches to the latest emoji and each emoji tag to the latest catalog. A missing or
   * non-numeric type, cycles or duration throws inside the try, which logs and stops parsing but
   * keeps the entries added so far.
   */
  public void loadManifest()
  {
    ChatInfo catalog = null;
    ThreadInfo emoji = null;

    Log2.verbose("TTCustomEmojiModule", "initDefaultCustomEmoji");
    try
    {
      InputStream stream = AppEnvironment.application.getAssets().open("custom_dynamic_emoji/manifest.xml");

      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

      factory.setNamespaceAware(true);

      XmlPullParser parser = factory.newPullParser();
      parser.setInput(stream, "UTF-8");

      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT)
      {
        if (eventType == XmlPullParser.START_TAG)
        {
          String name = parser.getName();
          if (name.equalsIgnoreCase("catalog"))
          {
            // catalog keeps its last value, so a catalog tag with an unknown or missing name stops
            // parsing only when no known catalog came before it; otherwise the earlier catalog is
            // reused and its fields are overwritten.
            String catalogName = parser.getAttributeValue(null, "name");
            if (catalogName != null)
            {
              if (catalogName.equalsIgnoreCase("emoji_gj"))
                catalog = builtInCatalogGj;
              else if (catalogName.equalsIgnoreCase("emoji_zj")) {
                catalog = builtInCatalogZj;
              }
            }
            if (catalog == null) {
              return;
            }
            catalog.id = parser.getAttributeValue(null, "id");
            catalog.name = catalogName;
            catalog.icon = parser.getAttributeValue(null, "defpic");

            // The asset folder that loadBitmap and loadAnimation use as the path prefix for these
            // emojis.
            catalog.description = "custom_dynamic_emoji";
          }
          else if (name.equalsIgnoreCase("emoji"))
          {
            emoji = new ThreadInfo();
            emoji.name = parser.getAttributeValue(null, "md5");
            emoji.avatarUrl = parser.getAttributeValue(null, "file");
            emoji.type = Integer.parseInt(parser.getAttributeValue(null, "type"));

            emoji.count = Integer.parseInt(parser.getAttributeValue(null, "cycles"));

            emoji.description = parser.getAttributeValue(null, "defpic");
            emoji.extra = parser.getAttributeValue(null, "show");

            // emojis marked show="no" go to the hidden list
            if ((emoji.extra != null) && (emoji.extra.equalsIgnoreCase("no")))
              catalog.messages.add(emoji);
            else
              catalog.members.add(emoji);
          }
          else if (name.equalsIgnoreCase("pic"))
          {
            SimpleInfo pic = new SimpleInfo();
            pic.title = parser.getAttributeValue(null, "md5");
            pic.url = parser.getAttributeValue(null, "file");
            pic.kind = Integer.parseInt(parser.getAttributeValue(null, "duration"));

            emoji.members.add(pic);
          }
        }
        eventType = parser.next();
      }
    } catch (Exception e) {
      Log2.logException("TTCustomEmojiModule", "exception ", e);
    }
  }

  /**
   * Adds one catalog per zip in the custom directory, read from that zip's manifest.xml. A single
   * try wraps the whole loop, so one bad zip, such as one without manifest.xml, stops loading the
   * zips after it in listFiles order; catalogs already added stay.
   */
  public void loadZipCatalogs()
  {
    Log2.verbose("TTCustomEmojiModule", "initCustomEmoji");
    try
    {
      if ((CommonUtils.isExternalStorageMounted()) && (customEmojiDir.exists()))
      {
        File[] files = customEmojiDir.listFiles();

        int count = files.length;
        for (int index = 0; index < count; index++)
        {
          File file = files[index];

          if ((file.isFile()) && (file.getName().endsWith(".zip")))
          {
            ZipFile zipFile = new ZipFile(file);
            InputStream stream = zipFile.getInputStream(zipFile.getEntry("manifest.xml"));

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            factory.setNamespaceAware(true);

            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, "UTF-8");

            int eventType = parser.getEventType();

            ChatInfo catalog = new ChatInfo();
            ThreadInfo emoji = null;

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
              if (eventType == XmlPullParser.START_TAG)
              {
                String name = parser.getName();
                if (name.equalsIgnoreCase("catalog"))
                {
                  catalog.id = parser.getAttributeValue(null, "id");
                  catalog.name = parser.getAttributeValue(null, "name");
                  catalog.icon = parser.getAttributeValue(null, "defpic");

                  catalog.description = file.getName();

                  // The catalog is listed as soon as its tag is read, so it stays even if later
                  // parsing fails; a zip whose manifest has no catalog tag adds nothing, though
                  // its emojis are still parsed.
                  zipCatalogs.add(catalog);
                }
                else if (name.equalsIgnoreCase("emoji"))
                {
                  emoji = new ThreadInfo();
                  emoji.name = parser.getAttributeValue(null, "md5");
                  emoji.avatarUrl = parser.getAttributeValue(null, "file");
                  emoji.type = Integer.parseInt(parser.getAttributeValue(null, "type"));

                  emoji.count = Integer.parseInt(parser.getAttributeValue(null, "cycles"));

                  emoji.description = parser.getAttributeValue(null, "defpic");

                  emoji.extra = parser.getAttributeValue(null, "show");

                  if ((emoji.extra != null) && (emoji.extra.equalsIgnoreCase("no")))
                    catalog.messages.add(emoji);
                  else
                    catalog.members.add(emoji);
                }
                else if (name.equalsIgnoreCase("pic"))
                {
                  SimpleInfo pic = new SimpleInfo();
                  pic.title = parser.getAttributeValue(null, "md5");
                  pic.url = parser.getAttributeValue(null, "file");
                  pic.kind = Integer.parseInt(parser.getAttributeValue(null, "duration"));

                  // A pic tag before any emoji tag throws NullPointerException on emoji, which the
                  // outer catch logs.
                  emoji.members.add(pic);
                }
              }
              eventType = parser.next();
            }
            zipFile.close();
          }
        }
      }
    } catch (Exception e) {
      Log2.logException("TTCustomEmojiModule", "exception ", e);
    }
  }

  /**
   * Adds one ThreadInfo per zip in the single directory, all of them visible since show is not
   * read. avatarUrl stays unset, which matches the frames at the zip root that loadBitmap and
   * loadAnimation read; as in loadZipCatalogs, one failing zip stops the rest.
   */
  public void loadSingleEmojis()
  {
    Log2.verbose("TTCustomEmojiModule", "initSingleCustomEmoji");
    try
    {
      if ((CommonUtils.isExternalStorageMounted()) && (singleEmojiDir.exists()))
      {
        File[] files = singleEmojiDir.listFiles();

        int count = files.length;
        for (int index = 0; index < count; index++)
        {
          File file = files[index];

          if ((file.isFile()) && (file.getName().endsWith(".zip")))
          {
            ZipFile zipFile = new ZipFile(file);
            InputStream stream = zipFile.getInputStream(zipFile.getEntry("manifest.xml"));

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            factory.setNamespaceAware(true);

            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, "UTF-8");

            int eventType = parser.getEventType();

            ThreadInfo emoji = null;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
              if (eventType == XmlPullParser.START_TAG)
              {
                String name = parser.getName();
                if (name.equalsIgnoreCase("emoji"))
                {
                  emoji = new ThreadInfo();
                  emoji.name = parser.getAttributeValue(null, "md5");

                  emoji.type = Integer.parseInt(parser.getAttributeValue(null, "type"));

                  emoji.count = Integer.parseInt(parser.getAttributeValue(null, "cycles"));

                  emoji.description = parser.getAttributeValue(null, "defpic");

                  // Added as soon as its tag is read, before its pics are parsed.
                  singleEmojis.add(emoji);
                }
                else if (name.equalsIgnoreCase("pic"))
                {
                  SimpleInfo pic = new SimpleInfo();
                  pic.title = parser.getAttributeValue(null, "md5");
                  pic.url = parser.getAttributeValue(null, "file");
                  pic.kind = Integer.parseInt(parser.getAttributeValue(null, "duration"));

                  emoji.members.add(pic);
                }
              }
              eventType = parser.next();
            }
            zipFile.close();
          }
        }
      }
    } catch (Exception e) {
      Log2.logException("TTCustomEmojiModule", "exception ", e);
    }
  }
}
