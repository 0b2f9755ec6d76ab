/*
 * Finds local screenshot images and recorded videos on disk, orders them newest first by
 * modification time, and turns them into LocalRec entries whose date and extra fields are cut from
 * the file name. Video lookups walk the video directory and all its subdirectories, while image
 * lookups read only the top level of the screenshot directory. getAllLocalImgById and
 * getAllLocalVedioById chain a listing, getInfo on each file, and a filter on the id and on the
 * 1970-01-01 placeholder date. A video's preview image lives at a path derived from the video path
 * by text replacement; a background thread writes it and delVideoFileFirstFrameImg removes it.
 */
package com.landalia.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.entity.LocalRec;
import com.landalia.global.AppConfig;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class LocalRecUtils
{
  public static final String TAG = "LocalRecUtils";

  // Sorts the records newest first by file modification time.
  public static void LocalRecReverse(List<LocalRec> recList)
  {
    // Copies the list into an array so Arrays.sort can order it, then writes the sorted order back
    // into the same list object, which therefore has to support clear and add.
    LocalRec[] recs = recList.toArray(new LocalRec[recList.size()]);
    if ((recs != null) || (recs.length > 0))
    {
      Arrays.sort(recs, new Comparator<LocalRec>()
      {
        public boolean equals(Object obj)
        {
          return true;
        }

        public int compare(LocalRec rec1, LocalRec rec2)
        {
          // Newer files come first: with modification times 200 and 100, diff is 100, compare
          // returns -1, and the 200 file sorts ahead. Equal times keep their relative order,
          // because Arrays.sort on objects is stable.
          long diff = rec1.file.lastModified() - rec2.file.lastModified();
          if (diff > 0L)
            return -1;
          if (diff == 0L)
            return 0;
          return 1;
        }
      });
      recList.clear();
      for (int i = 0; i < recs.length; i++)
        recList.add(recs[i]);
    }
  }

  /**
   * Deletes the preview image derived from this video's path, if that image exists; the video
   * itself is left alone.
   */
  public static void delVideoFileFirstFrameImg(File file)
  {
    file = new File(getVideoFileFirstFrameImg(file));
    if (file.exists())
      file.delete();
  }

  // Sorts the files newest first by modification time.
  public static void fileReverse(File[] files)
  {
    // Sorts the given array in place with the same newest-first rule; null or empty arrays are
    // left as they are.
    if ((files != null) && (files.length > 0))
      Arrays.sort(files, new Comparator<File>()
      {
        public boolean equals(Object obj)
        {
          return true;
        }

        public int compare(File file1, File file2)
        {
          long diff = file1.lastModified() - file2.lastModified();
          if (diff > 0L)
            return -1;
          if (diff == 0L)
            return 0;
          return 1;
        }
      });
  }

  public static List<LocalRec> getAllLocalImgById(String id)
  {
    // Lists every .jpg in the screenshot directory, parses each with getInfo, and keeps those
    // whose name contains id and whose date was parsed; the newest-first order of the listing is
    // kept.
    ArrayList recs = new ArrayList();
    List imageFiles = getLocalImageList();
    for (int i = 0; i < imageFiles.size(); i++)
    {
      LocalRec rec = getInfo((File)imageFiles.get(i), LocalRec.Type.TypeImage);
      // 1970-01-01 is the placeholder getInfo sets when the name has too few parts, so such files
      // are dropped here.
      if ((!rec.recDate.equals("1970-01-01")) && (rec.getLocalName().contains(id)))
        recs.add(rec);
    }
    return recs;
  }

  public static List<LocalRec> getAllLocalVedioById(String id)
  {
    LogUtils.log("调用了-------------------");
    // Same flow as the image lookup, over every video found under the video directory.
    ArrayList recs = new ArrayList();
    List videoFiles = getLocalRecFile();
    LogUtils.log("imageList=" + videoFiles);
    for (int i = 0; i < videoFiles.size(); i++)
    {
      LocalRec rec = getInfo((File)videoFiles.get(i), LocalRec.Type.TypeVideo);
      if ((!rec.recDate.equals("1970-01-01")) && (rec.getLocalName().contains(id)))
        recs.add(rec);
    }
    LogUtils.log("recLocalList=" + recs);
    return recs;
  }

  /**
   * Walks dirPath depth first and appends each .mp4, .MP4 or .ts file to the caller's list, which
   * is never cleared, so entries already in it stay. A path that does not exist adds nothing.
   */
  public static void getAllMP4Files(String dirPath, List<File> videoFiles)
  {
    File dir = new File(dirPath);
    if (dir.exists())
    {
      File[] files = null;
      try
      {
        files = dir.listFiles();
      }
      catch (Exception e)
      {
        // an unreadable directory is treated as empty
      }
      // listFiles gives null when the path is not a directory or cannot be read, so that case is
      // handled as an empty listing.
      if (files == null)
        files = new File[0];
      for (int i = 0; i < files.length; i++)
      {
        File file = files[i];
        if (file.isDirectory())
          getAllMP4Files(file.getAbsolutePath(), videoFiles);
        else if ((file.getName().endsWith(".mp4")) || (file.getName().endsWith(".MP4")) || (file.getName().endsWith(".ts")))
          videoFiles.add(file);
      }
    }
  }

  /**
   * Same walk as getAllMP4Files, but a file is added only if its name also contains id;
   * directories are entered whatever their name.
   */
  public static void getAllMP4FilesById(String id, String dirPath, List<File> videoFiles)
  {
    File dir = new File(dirPath);
    if (dir.exists())
    {
      File[] files = null;
      try
      {
        files = dir.listFiles();
      }
      catch (Exception e)
      {
        // an unreadable directory is treated as empty
      }
      if (files == null)
        files = new File[0];
      for (int i = 0; i < files.length; i++)
      {
        File file = files[i];
        if (file.isDirectory())
          getAllMP4FilesById(id, file.getAbsolutePath(), videoFiles);
        else if ((file.getName().contains(id)) && ((file.getName().endsWith(".mp4")) || (file.getName().endsWith(".MP4")) || (file.getName().endsWith(".ts"))))
          videoFiles.add(file);
      }
    }
  }

  // Builds a record from the file name; the date fields sit at positions that depend on the number of name parts.
  public static LocalRec getInfo(File file, int type)
  {
    LocalRec rec = null;
    String fileName = file.getName();
    Log.d("LocalRecUtils", "filename:" + fileName);
    // The name is split on underscore, hyphen, dot, space and #. For example A_B_C_D_E.jpg gives
    // six parts A, B, C, D, E, jpg, so the image branch below sets recDate to B-C-D.
    String[] parts = fileName.split("_|-|\\.| |#");
    if (type == LocalRec.Type.TypeImage)
    {
      rec = new LocalRec();
      rec.localName = fileName;
      // Image names with at most four parts get the placeholder date; 5 to 9 parts take the date
      // from parts 1 to 3, exactly 13 from parts 6 to 8 with part 2 as subtype, and more than 13
      // from parts 7 to 9 with part 6 as cut ratio. With 10 to 12 parts no branch here sets
      // recDate.
      if (parts.length <= 4)
      {
        rec.recDate = "1970-01-01";
      }
      else if (parts.length <= 9)
      {
        rec.recDate = parts[1] + "-" + parts[2] + "-" + parts[3];
      }
      else if (parts.length == 13)
      {
        rec.recDate = parts[6] + "-" + parts[7] + "-" + parts[8];
        rec.setSubtype(parts[2]);
      }
      else if (parts.length > 13)
      {
        rec.recDate = parts[7] + "-" + parts[8] + "-" + parts[9];
        rec.setSubtype(parts[2]);
        rec.setCutRatio(parts[6]);
      }
      rec.setLastModify(file.lastModified());
      rec.file = file;
      rec.type = LocalRec.Type.TypeImage;
    }
    if (type == LocalRec.Type.TypeVideo)
    {
      rec = new LocalRec();
      rec.localName = fileName;
      // Videos need at least 13 parts to get a date; 9 or fewer get the placeholder, and 10 to 12
      // leave recDate unset here.
      if (parts.length <= 9)
      {
        rec.recDate = "1970-01-01";
      }
      else if (parts.length == 13)
      {
        rec.recDate = parts[6] + "-" + parts[7] + "-" + parts[8];
        rec.setSubtype(parts[2]);
      }
      else if (parts.length > 13)
      {
        rec.recDate = parts[7] + "-" + parts[8] + "-" + parts[9];
        rec.setSubtype(parts[2]);
        rec.setCutRatio(parts[6]);
      }
      rec.setLastModify(file.lastModified());
      rec.file = file;
      rec.type = LocalRec.Type.TypeVideo;
    }
    // Returns null when type is neither the image type nor the video type.
    return rec;
  }

  /**
   * Only the top level of the screenshot directory is read, and only names ending in lowercase
   * .jpg; a missing directory gives an empty list.
   */
  public static List<File> getLocalImageList()
  {
    File[] files = new File[0];
    List<File> imageFiles = new ArrayList<File>();
    File dir = new File(AppConfig.Relese.SCREENSHORT);
    if (dir.exists())
    {
      FileFilter filter = new FileFilter()
      {
        public boolean accept(File file)
        {
          return file.getName().endsWith(".jpg");
        }
      };
      try
      {
        files = dir.listFiles(filter);
        // Sorting before the copy means the returned list is already newest first.
        fileReverse(files);
      }
      catch (Exception e)
      {
        // listing failures fall back to an empty result
      }
      // listFiles can return null, and then the returned list stays empty.
      if (files == null)
        files = new File[0];
      imageFiles = new ArrayList<File>();
      for (int i = 0; i < files.length; i++)
        imageFiles.add(files[i]);
    }
    return imageFiles;
  }

  /**
   * Like getLocalImageList, with the extra rule that the file name must contain id.
   */
  public static List<File> getLocalImageListById(final String id)
  {
    File[] files = new File[0];
    List<File> imageFiles = new ArrayList<File>();
    File dir = new File(AppConfig.Relese.SCREENSHORT);
    if (dir.exists())
    {
      FileFilter filter = new FileFilter()
      {
        public boolean accept(File file)
        {
          return (file.getName().endsWith(".jpg")) && (file.getName().contains(id));
        }
      };
      try
      {
        files = dir.listFiles(filter);
        fileReverse(files);
      }
      catch (Exception e)
      {
        // listing failures fall back to an empty result
      }
      if (files == null)
        files = new File[0];
      imageFiles = new ArrayList<File>();
      for (int i = 0; i < files.length; i++)
        imageFiles.add(files[i]);
    }
    return imageFiles;
  }

  /**
   * Collects every video under the video directory and sorts it newest first; the raw ArrayList
   * resolves to the List overload of fileReverse.
   */
  public static List<File> getLocalRecFile()
  {
    ArrayList recFiles = new ArrayList();
    getAllMP4Files(AppConfig.Relese.LOCALVIDEO_PATH, recFiles);
    fileReverse(recFiles);
    return recFiles;
  }

  /**
   * Returns the same list as getLocalRecFile; id takes no part in this lookup.
   */
  public static List<File> getLocalRecFileById(String id)
  {
    ArrayList recFiles = new ArrayList();
    getAllMP4Files(AppConfig.Relese.LOCALVIDEO_PATH, recFiles);
    fileReverse(recFiles);
    return recFiles;
  }

  /**
   * Same recursive walk as getAllMP4FilesById, matching names that contain contactId.
   */
  public static void getMP4FilesByContactId(String contactId, String dirPath, List<File> videoFiles)
  {
    File dir = new File(dirPath);
    if (dir.exists())
    {
      File[] files = null;
      try
      {
        files = dir.listFiles();
      }
      catch (Exception e)
      {
        // an unreadable directory is treated as empty
      }
      if (files == null)
        files = new File[0];
      for (int i = 0; i < files.length; i++)
      {
        File file = files[i];
        if (file.isDirectory())
          getMP4FilesByContactId(contactId, file.getAbsolutePath(), videoFiles);
        else if ((file.getName().contains(contactId)) && ((file.getName().endsWith(".mp4")) || (file.getName().endsWith(".MP4")) || (file.getName().endsWith(".ts"))))
          videoFiles.add(file);
      }
    }
  }

  /**
   * Builds the preview path by replacing every MP4, then every mp4, then every ts in the whole
   * path with jpg, so /v/cam_1.mp4 becomes /v/cam_1.jpg. A null file or an empty path logs an
   * error and returns an empty string.
   */
  public static String getVideoFileFirstFrameImg(File file)
  {
    if ((file != null) && (!TextUtils.isEmpty(file.getPath())))
      return file.getPath().replace("MP4", "jpg").replace("mp4", "jpg").replace("ts", "jpg");
    Log.e("LocalRecUtils", "file!=null&& !TextUtils.isEmpty(file.getPath()");
    return "";
  }

  /**
   * Starts the preview extraction on its own thread at maximum priority and returns at once; the
   * image appears at the derived path later, or not at all if no frame is read.
   */
  public static void persistLocalVideoFirstFrame(String videoPath)
  {
    GetFirstFrameThread thread = new GetFirstFrameThread(videoPath);
    thread.setPriority(Thread.MAX_PRIORITY);
    thread.start();
  }

  // Sorts the list in place, newest first by modification time.
  public static void fileReverse(List<File> fileList)
  {
    File[] files = fileList.toArray(new File[fileList.size()]);
    if ((files != null) || (files.length > 0))
    {
      Arrays.sort(files, new Comparator<File>()
      {
        public boolean equals(Object obj)
        {
          return true;
        }

        public int compare(File file1, File file2)
        {
          long diff = file1.lastModified() - file2.lastModified();
          if (diff > 0L)
            return -1;
          if (diff == 0L)
            return 0;
          return 1;
        }
      });
      fileList.clear();
      for (int i = 0; i < files.length; i++)
        fileList.add(files[i]);
    }
  }

  /**
   * Same replacement as the File overload; an empty or null path returns an empty string without
   * logging.
   */
  public static String getVideoFileFirstFrameImg(String videoPath)
  {
    if (TextUtils.isEmpty(videoPath))
      return "";
    return videoPath.replace("MP4", "jpg").replace("mp4", "jpg").replace("ts", "jpg");
  }

  /**
   * Thread that reads a frame from the video at pathname and writes it as the preview image at the
   * derived path.
   */
  public static class GetFirstFrameThread extends Thread
  {
    public String pathname;

    public GetFirstFrameThread(String pathname)
    {
      this.pathname = pathname;
    }

    public void run()
    {
      String imgPath = LocalRecUtils.getVideoFileFirstFrameImg(this.pathname);
      // The mini kind asks for the small thumbnail. A null result means no frame could be read,
      // and nothing is written.
      Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(this.pathname, MediaStore.Images.Thumbnails.MINI_KIND);
      if (bitmap != null)
      {
        // The bitmap is turned into bytes by Utils.bmpToByteArray and written to the derived path
        // in a single write.
        byte[] bytes = Utils.bmpToByteArray(bitmap, true);
        FileOutputStream out = null;
        try
        {
          out = new FileOutputStream(imgPath);
          out.write(bytes);
          out.flush();
        }
        catch (FileNotFoundException e)
        {
          // Write failures are only printed; the thread ends without retrying.
          e.printStackTrace();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        finally
        {
          // The stream is closed whether or not the write succeeded.
          if (out != null)
          {
            try
            {
              out.close();
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          }
        }
      }
    }
  }
}
