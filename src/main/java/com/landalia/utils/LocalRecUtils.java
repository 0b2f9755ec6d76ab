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
  public static void LocalRecReverse(List<LocalRec> paramList)
  {
    // The sort runs on an array copy, and the list is then refilled from it, so the caller's list
    // object itself ends up reordered.
    LocalRec[] arrayOfLocalRec = paramList.toArray(new LocalRec[paramList.size()]);
    if ((arrayOfLocalRec != null) || (arrayOfLocalRec.length > 0))
    {
      Arrays.sort(arrayOfLocalRec, new Comparator<LocalRec>()
      {
        public boolean equals(Object paramAnonymousObject)
        {
          return true;
        }

        public int compare(LocalRec paramAnonymousLocalRec1, LocalRec paramAnonymousLocalRec2)
        {
          // Newer files compare as smaller, so they sort first. Returning only the sign keeps a
          // large time gap from being truncated into an int.
          long l = paramAnonymousLocalRec1.file.lastModified() - paramAnonymousLocalRec2.file.lastModified();
          if (l > 0L)
            return -1;
          if (l == 0L)
            return 0;
          return 1;
        }
      });
      paramList.clear();
      for (int i = 0; i < arrayOfLocalRec.length; i++)
        paramList.add(arrayOfLocalRec[i]);
    }
  }

  public static void delVideoFileFirstFrameImg(File paramFile)
  {
    // The thumbnail path is derived from the video path, so this removes only the matching image
    // and leaves the video file in place.
    paramFile = new File(getVideoFileFirstFrameImg(paramFile));
    if (paramFile.exists())
      paramFile.delete();
  }

  // Sorts the files newest first by modification time.
  public static void fileReverse(File[] paramArrayOfFile)
  {
    if ((paramArrayOfFile != null) && (paramArrayOfFile.length > 0))
      Arrays.sort(paramArrayOfFile, new Comparator<File>()
      {
        public boolean equals(Object paramAnonymousObject)
        {
          return true;
        }

        public int compare(File paramAnonymousFile1, File paramAnonymousFile2)
        {
          long l = paramAnonymousFile1.lastModified() - paramAnonymousFile2.lastModified();
          if (l > 0L)
            return -1;
          if (l == 0L)
            return 0;
          return 1;
        }
      });
  }

  /**
   * Only images whose name yields a real date and contains the given text are kept. The order
   * follows getLocalImageList, newest first.
   */
  public static List<LocalRec> getAllLocalImgById(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    List localList = getLocalImageList();
    for (int i = 0; i < localList.size(); i++)
    {
      LocalRec localLocalRec = getInfo((File)localList.get(i), LocalRec.Type.TypeImage);
      // "1970-01-01" is the placeholder getInfo sets for names that are too short, so those files
      // are dropped here.
      if ((!localLocalRec.recDate.equals("1970-01-01")) && (localLocalRec.getLocalName().contains(paramString)))
        localArrayList.add(localLocalRec);
    }
    return localArrayList;
  }

  /**
   * Same filtering as the image variant, applied to the recursively collected video files.
   */
  public static List<LocalRec> getAllLocalVedioById(String paramString)
  {
    LogUtils.log("调用了-------------------");
    ArrayList localArrayList = new ArrayList();
    List localList1 = getLocalRecFile();
    LogUtils.log("imageList=" + localList1);
    for (int i = 0; i < localList1.size(); i++)
    {
      LocalRec localLocalRec = getInfo((File)localList1.get(i), LocalRec.Type.TypeVideo);
      if ((!localLocalRec.recDate.equals("1970-01-01")) && (localLocalRec.getLocalName().contains(paramString)))
        localArrayList.add(localLocalRec);
    }
    LogUtils.log("recLocalList=" + localArrayList);
    return localArrayList;
  }

  /**
   * Walks the directory tree depth first and appends matching files to the caller's list. Files
   * are never removed from it, so repeated calls accumulate entries.
   */
  public static void getAllMP4Files(String paramString, List<File> paramList)
  {
    File localFile = new File(paramString);
    if (localFile.exists())
    {
      File[] arrayOfFile = null;
      try
      {
        arrayOfFile = localFile.listFiles();
      }
      catch (Exception localException)
      {
        // an unreadable directory is treated as empty
      }
      // listFiles returns null for non-directories or on I/O errors. Treating that as empty keeps
      // the loop from failing.
      if (arrayOfFile == null)
        arrayOfFile = new File[0];
      for (int i = 0; i < arrayOfFile.length; i++)
      {
        File localFile1 = arrayOfFile[i];
        if (localFile1.isDirectory())
          getAllMP4Files(localFile1.getAbsolutePath(), paramList);
        else if ((localFile1.getName().endsWith(".mp4")) || (localFile1.getName().endsWith(".MP4")) || (localFile1.getName().endsWith(".ts")))
          paramList.add(localFile1);
      }
    }
  }

  public static void getAllMP4FilesById(String paramString1, String paramString2, List<File> paramList)
  {
    File localFile = new File(paramString2);
    if (localFile.exists())
    {
      File[] arrayOfFile = null;
      try
      {
        arrayOfFile = localFile.listFiles();
      }
      catch (Exception localException)
      {
        // an unreadable directory is treated as empty
      }
      if (arrayOfFile == null)
        arrayOfFile = new File[0];
      for (int i = 0; i < arrayOfFile.length; i++)
      {
        File localFile1 = arrayOfFile[i];
        if (localFile1.isDirectory())
          getAllMP4FilesById(paramString1, localFile1.getAbsolutePath(), paramList);
        else if ((localFile1.getName().contains(paramString1)) && ((localFile1.getName().endsWith(".mp4")) || (localFile1.getName().endsWith(".MP4")) || (localFile1.getName().endsWith(".ts"))))
          paramList.add(localFile1);
      }
    }
  }

  // Builds a record from the file name; the date fields sit at positions that depend on the number of name parts.
  public static LocalRec getInfo(File paramFile, int paramInt)
  {
    LocalRec localLocalRec = null;
    String str = paramFile.getName();
    Log.d("LocalRecUtils", "filename:" + str);
    // Any of _ - . space # separates name parts. For example, "a_2020-05-06_x.jpg" splits into 6
    // parts, so its date is parts 1 to 3, giving "2020-05-06".
    String[] arrayOfString = str.split("_|-|\\.| |#");
    if (paramInt == LocalRec.Type.TypeImage)
    {
      localLocalRec = new LocalRec();
      localLocalRec.localName = str;
      // Image names with 4 parts or fewer carry no date and get the placeholder date, which the
      // list builders filter out.
      if (arrayOfString.length <= 4)
      {
        localLocalRec.recDate = "1970-01-01";
      }
      else if (arrayOfString.length <= 9)
      {
        localLocalRec.recDate = arrayOfString[1] + "-" + arrayOfString[2] + "-" + arrayOfString[3];
      }
      else if (arrayOfString.length == 13)
      {
        localLocalRec.recDate = arrayOfString[6] + "-" + arrayOfString[7] + "-" + arrayOfString[8];
        localLocalRec.setSubtype(arrayOfString[2]);
      }
      else if (arrayOfString.length > 13)
      {
        localLocalRec.recDate = arrayOfString[7] + "-" + arrayOfString[8] + "-" + arrayOfString[9];
        localLocalRec.setSubtype(arrayOfString[2]);
        localLocalRec.setCutRatio(arrayOfString[6]);
      }
      localLocalRec.setLastModify(paramFile.lastModified());
      localLocalRec.file = paramFile;
      localLocalRec.type = LocalRec.Type.TypeImage;
    }
    if (paramInt == LocalRec.Type.TypeVideo)
    {
      localLocalRec = new LocalRec();
      localLocalRec.localName = str;
      // Video names need more than 9 parts, so shorter names get the placeholder date.
      if (arrayOfString.length <= 9)
      {
        localLocalRec.recDate = "1970-01-01";
      }
      else if (arrayOfString.length == 13)
      {
        localLocalRec.recDate = arrayOfString[6] + "-" + arrayOfString[7] + "-" + arrayOfString[8];
        localLocalRec.setSubtype(arrayOfString[2]);
      }
      else if (arrayOfString.length > 13)
      {
        localLocalRec.recDate = arrayOfString[7] + "-" + arrayOfString[8] + "-" + arrayOfString[9];
        localLocalRec.setSubtype(arrayOfString[2]);
        localLocalRec.setCutRatio(arrayOfString[6]);
      }
      localLocalRec.setLastModify(paramFile.lastModified());
      localLocalRec.file = paramFile;
      localLocalRec.type = LocalRec.Type.TypeVideo;
    }
    // Returns null when the type is neither image nor video.
    return localLocalRec;
  }

  /**
   * Lists only .jpg files directly inside the screenshot folder, newest first. A missing folder
   * gives an empty list.
   */
  public static List<File> getLocalImageList()
  {
    File[] arrayOfFile1 = new File[0];
    List<File> localList = new ArrayList<File>();
    File localFile = new File(AppConfig.Relese.SCREENSHORT);
    if (localFile.exists())
    {
      FileFilter localFileFilter = new FileFilter()
      {
        public boolean accept(File paramAnonymousFile)
        {
          return paramAnonymousFile.getName().endsWith(".jpg");
        }
      };
      try
      {
        arrayOfFile1 = localFile.listFiles(localFileFilter);
        // The sort happens inside the try, so a failure here also falls back to whatever listFiles
        // returned, or to empty.
        fileReverse(arrayOfFile1);
      }
      catch (Exception localException)
      {
        // listing failures fall back to an empty result
      }
      if (arrayOfFile1 == null)
        arrayOfFile1 = new File[0];
      localList = new ArrayList<File>();
      for (int i = 0; i < arrayOfFile1.length; i++)
        localList.add(arrayOfFile1[i]);
    }
    return localList;
  }

  /**
   * Same as getLocalImageList, but also requires the given text to appear in the file name.
   */
  public static List<File> getLocalImageListById(final String paramString)
  {
    File[] arrayOfFile1 = new File[0];
    List<File> localList = new ArrayList<File>();
    File localFile = new File(AppConfig.Relese.SCREENSHORT);
    if (localFile.exists())
    {
      FileFilter localFileFilter = new FileFilter()
      {
        public boolean accept(File paramAnonymousFile)
        {
          return (paramAnonymousFile.getName().endsWith(".jpg")) && (paramAnonymousFile.getName().contains(paramString));
        }
      };
      try
      {
        arrayOfFile1 = localFile.listFiles(localFileFilter);
        fileReverse(arrayOfFile1);
      }
      catch (Exception localException)
      {
        // listing failures fall back to an empty result
      }
      if (arrayOfFile1 == null)
        arrayOfFile1 = new File[0];
      localList = new ArrayList<File>();
      for (int i = 0; i < arrayOfFile1.length; i++)
        localList.add(arrayOfFile1[i]);
    }
    return localList;
  }

  /**
   * Collects every video under the local video folder, newest first.
   */
  public static List<File> getLocalRecFile()
  {
    ArrayList localArrayList = new ArrayList();
    getAllMP4Files(AppConfig.Relese.LOCALVIDEO_PATH, localArrayList);
    fileReverse(localArrayList);
    return localArrayList;
  }

  public static List<File> getLocalRecFileById(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    getAllMP4Files(AppConfig.Relese.LOCALVIDEO_PATH, localArrayList);
    fileReverse(localArrayList);
    return localArrayList;
  }

  public static void getMP4FilesByContactId(String paramString1, String paramString2, List<File> paramList)
  {
    File localFile1 = new File(paramString2);
    if (localFile1.exists())
    {
      File[] arrayOfFile = null;
      try
      {
        arrayOfFile = localFile1.listFiles();
      }
      catch (Exception localException)
      {
        // an unreadable directory is treated as empty
      }
      if (arrayOfFile == null)
        arrayOfFile = new File[0];
      for (int i = 0; i < arrayOfFile.length; i++)
      {
        File localFile = arrayOfFile[i];
        if (localFile.isDirectory())
          getMP4FilesByContactId(paramString1, localFile.getAbsolutePath(), paramList);
        else if ((localFile.getName().contains(paramString1)) && ((localFile.getName().endsWith(".mp4")) || (localFile.getName().endsWith(".MP4")) || (localFile.getName().endsWith(".ts"))))
          paramList.add(localFile);
      }
    }
  }

  public static String getVideoFileFirstFrameImg(File paramFile)
  {
    // The replacements apply to the whole path, not only the extension, so any "MP4", "mp4" or
    // "ts" in a folder name is rewritten as well.
    if ((paramFile != null) && (!TextUtils.isEmpty(paramFile.getPath())))
      return paramFile.getPath().replace("MP4", "jpg").replace("mp4", "jpg").replace("ts", "jpg");
    Log.e("LocalRecUtils", "file!=null&& !TextUtils.isEmpty(file.getPath()");
    return "";
  }

  /**
   * Extracts and saves the first frame on a background thread at maximum priority, so the caller
   * does not block.
   */
  public static void persistLocalVideoFirstFrame(String paramString)
  {
    GetFirstFrameThread localGetFirstFrameThread = new GetFirstFrameThread(paramString);
    localGetFirstFrameThread.setPriority(Thread.MAX_PRIORITY);
    localGetFirstFrameThread.start();
  }

  // Sorts the list in place, newest first by modification time.
  public static void fileReverse(List<File> paramList)
  {
    File[] arrayOfFile = paramList.toArray(new File[paramList.size()]);
    if ((arrayOfFile != null) || (arrayOfFile.length > 0))
    {
      Arrays.sort(arrayOfFile, new Comparator<File>()
      {
        public boolean equals(Object paramAnonymousObject)
        {
          return true;
        }

        public int compare(File paramAnonymousFile1, File paramAnonymousFile2)
        {
          long l = paramAnonymousFile1.lastModified() - paramAnonymousFile2.lastModified();
          if (l > 0L)
            return -1;
          if (l == 0L)
            return 0;
          return 1;
        }
      });
      paramList.clear();
      for (int i = 0; i < arrayOfFile.length; i++)
        paramList.add(arrayOfFile[i]);
    }
  }

  /**
   * Returns an empty string for null or empty input, the same as the File overload does.
   */
  public static String getVideoFileFirstFrameImg(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return "";
    return paramString.replace("MP4", "jpg").replace("mp4", "jpg").replace("ts", "jpg");
  }

  /**
   * Writes the video's thumbnail next to it, under the path from getVideoFileFirstFrameImg.
   */
  public static class GetFirstFrameThread extends Thread
  {
    public String pathname;

    public GetFirstFrameThread(String paramString)
    {
      this.pathname = paramString;
    }

    public void run()
    {
      String str = LocalRecUtils.getVideoFileFirstFrameImg(this.pathname);
      // The mini kind asks for the small thumbnail. A null result means no frame could be read,
      // and nothing is written.
      Bitmap localBitmap = ThumbnailUtils.createVideoThumbnail(this.pathname, MediaStore.Images.Thumbnails.MINI_KIND);
      if (localBitmap != null)
      {
        byte[] arrayOfByte = Utils.bmpToByteArray(localBitmap, true);
        FileOutputStream localFileOutputStream = null;
        try
        {
          localFileOutputStream = new FileOutputStream(str);
          localFileOutputStream.write(arrayOfByte);
          localFileOutputStream.flush();
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
          localFileNotFoundException.printStackTrace();
        }
        catch (IOException localIOException3)
        {
          localIOException3.printStackTrace();
        }
        finally
        {
          // The stream is closed on every path, including when writing fails.
          if (localFileOutputStream != null)
          {
            try
            {
              localFileOutputStream.close();
            }
            catch (IOException localIOException1)
            {
              localIOException1.printStackTrace();
            }
          }
        }
      }
    }
  }
}
