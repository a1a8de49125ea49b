/*
 * Static file helpers: content or file URIs for sharing, the export folder in external cache,
 * reading the installed package file's zip comment, recursive delete and zip packing, and
 * factories wrapping the export and cleanup tasks in Observables. The zip-comment path seeks the
 * end-of-central-directory record and decodes its trailing comment; TextWriter, CsvExporter,
 * LogZipper and FileDeleter each run only when their Observable is subscribed.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.eldezo.eachvpn.core.App;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import app.account.UserAccount;
import rx.Observable;

public class FileUtils {
   public static Uri getFileProviderUri(Context context, String path) {
      // From API 24 a FileProvider content URI with this authority is returned, which needs a
      // matching provider declared in the manifest; older versions get a plain file URI.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, "com.eldezo.eachvpn.fileProvider", new File(path)) : Uri.fromFile(new File(path));
   }

   public static File getLogDirectory() {
      // Creates the folder on first use, so callers can write into it directly.
      File directory = new File(App.Companion.getContext().getExternalCacheDir(), "EachVPN");
      if (!directory.exists()) {
         directory.mkdirs();
      }

      return directory;
   }

   public static String getApkComment(Context context) {
      String codePath = context.getPackageCodePath();
      RandomAccessFile apkFile = null;

      String comment;
      try {
         apkFile = new RandomAccessFile(codePath, "r");
         comment = findZipComment(apkFile);
      } catch (IOException e) {
         // Any IOException, including a ZipException for a file that is not a usable archive,
         // yields an empty string.
         return "";
      } finally {
         if (apkFile != null) {
            try {
               apkFile.close();
            } catch (IOException ignored) {
            }
         }

      }

      return comment;
   }

   private static String findZipComment(RandomAccessFile file) throws IOException {
      // The end record is at least 22 bytes, so length minus 22 is the last offset where it can
      // start; a 100-byte file starts the scan at 78.
      long position = file.length() - 22L;
      if (position < 0L) {
         throw new ZipException("File too short to be a zip file: " + file.length());
      } else {
         file.seek(0L);
         // readInt is big-endian while zip fields are little-endian, so the bytes are reversed
         // before comparing.
         int signature = Integer.reverseBytes(file.readInt());
         // 0x06054b50: end of central directory record, 0x04034b50: local file header
         if (signature == 101010256) {
            throw new ZipException("Empty zip archive not supported");
         } else if (signature != 67324752) {
            throw new ZipException("Not a zip archive");
         } else {
            // The comment length is a 16-bit field, so the record can start no more than 65536
            // bytes before the last possible offset; the scan stops there or at the file start.
            long lowestPosition = position - 65536L;
            if (lowestPosition < 0L) {
               lowestPosition = 0L;
            }

            // Scan backwards for the end of central directory record
            do {
               file.seek(position);
               if (Integer.reverseBytes(file.readInt()) == 101010256) {
                  byte[] record = new byte[18];
                  file.readFully(record);
                  // The 18 bytes after the signature hold, in order, two disk numbers, two entry
                  // counts, the central directory size and offset, and the comment length at
                  // offset 16; masking reads them as unsigned.
                  int diskNumber = readShort(record, 0) & 0xffff;
                  int centralDirectoryDisk = readShort(record, 2) & 0xffff;
                  int entriesOnDisk = readShort(record, 4) & 0xffff;
                  int totalEntries = readShort(record, 6) & 0xffff;
                  int commentLength = readShort(record, 16) & 0xffff;
                  if (entriesOnDisk != totalEntries || diskNumber != 0 || centralDirectoryDisk != 0) {
                     throw new ZipException("Spanned archives not supported");
                  }

                  if (commentLength > 0) {
                     byte[] commentBytes = new byte[commentLength];
                     file.readFully(commentBytes);
                     return new String(commentBytes, 0, commentBytes.length, Charset.forName("UTF-8"));
                  }

                  return "";
               }

               position -= 1L;
            } while(position >= lowestPosition);

            throw new ZipException("End Of Central Directory signature not found");
         }
      }
   }

   public static Observable<String> createTextObservable(Context context, String prefix, String content) {
      return Observable.create(new TextWriter(context, prefix, content));
   }

   public static Observable<String> createCsvObservable(Context context, String prefix, List<UserAccount> records) {
      return Observable.create(new CsvExporter(context, prefix, records));
   }

   public static Observable<String> createDeleteObservable(String fileName) {
      return Observable.create(new FileDeleter(fileName));
   }

   public static Observable<String> createZipObservable(String fileName, List<String> paths) {
      return Observable.create(new LogZipper(fileName, paths));
   }

   // Little-endian 16-bit value
   private static short readShort(byte[] bytes, int offset) {
      // The low byte is masked to avoid sign extension and the cast keeps 16 bits, so bytes 0x34
      // then 0x12 give 0x1234.
      return (short)(bytes[offset + 1] << 8 | bytes[offset] & 255);
   }

   static void deleteRecursively(File file) {
      // Only regular files are deleted; directories, including the starting one, are emptied but
      // left in place.
      if (file.isDirectory()) {
         File[] children = file.listFiles();
         int count = children.length;

         for(int index = 0; index < count; ++index) {
            File child = children[index];
            deleteRecursively(child);
         }
      } else if (file.exists()) {
         file.delete();
      }

   }

   static void addToZip(ZipOutputStream zipStream, File file, String entryPrefix) throws IOException {
      if (!file.isDirectory()) {
         // A regular file becomes one entry named prefix plus file name, copied in 2048-byte
         // chunks after putNextEntry opens it.
         byte[] buffer = new byte[2048];
         BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
         ZipEntry entry = new ZipEntry(entryPrefix + file.getName());
         zipStream.putNextEntry(entry);

         for(int read = input.read(buffer); read != -1; read = input.read(buffer)) {
            zipStream.write(buffer, 0, read);
         }

         input.close();
      } else {
         File[] children = file.listFiles();
         int count = children.length;

         for(int index = 0; index < count; ++index) {
            File child = children[index];
            if (child != null) {
               // A subfolder's prefix is its folder's prefix plus its own name, such as "logs/old/";
               // its siblings keep the folder's prefix.
               addToZip(zipStream, child, child.isDirectory() ? entryPrefix + child.getName() + File.separator : entryPrefix);
            }
         }
      }

   }
}
