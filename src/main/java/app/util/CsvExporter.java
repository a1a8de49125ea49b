/*
 * Builds a CSV export of UserAccount records when subscribed: one header row plus one
 * CRLF-terminated row per record, written to a named file in the external cache folder and emitted
 * as its absolute path. A write failure ends the stream with onError instead.
 * FileUtils.createCsvObservable wraps it, so the work reruns on each subscription.
 */
package app.util;

import android.content.Context;

import app.account.UserAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

final class CsvExporter implements Observable.OnSubscribe<String> {
   final Context context;
   final String prefix;
   final List records;

   CsvExporter(Context context, String prefix, List records) {
      this.context = context;
      this.prefix = prefix;
      this.records = records;
   }

   @Override
   public void call(Subscriber<? super String> subscriber) {
      File directory = new File(this.context.getExternalCacheDir(), "EachVPN");
      // The name is the prefix, an underscore, the string formatNow returns for the
      // yyyy_MM_dd_HH_mm_ss pattern, and .csv.
      String csvName = this.prefix + "_" + FormatUtils.INSTANCE.formatNow("yyyy_MM_dd_HH_mm_ss") + ".csv";
      File csvFile = new File(directory.getAbsolutePath(), csvName);
      StringBuilder builder = new StringBuilder();
      // Nine columns, in the same order the loop appends each record's values.
      builder.append("id,coin(each币),nickname(昵称),devicename(设备名字),flow_bytes_begin(开始vpn的流量),flow_bytes_end(结束vpn的流量),package_begin(开启时间),package_end(关闭时间),opt\r\n");

      for(int index = 0; index < this.records.size(); ++index) {
         UserAccount record = (UserAccount)this.records.get(index);
         // English symbols keep the point as decimal separator on any device locale; with at least
         // three integer and exactly five fraction digits, a coin of 150000 becomes 1.5 and prints
         // as 001.50000.
         DecimalFormat coinFormat = new DecimalFormat(",000.00000", new DecimalFormatSymbols(Locale.ENGLISH));
         String coin = coinFormat.format(record.getCoin() / 100000.0);
         String packageEnd = "0";
         String packageBegin;
         // Package times are multiplied by 1000 before formatting, so the record holds seconds; a
         // zero time is written as 0 rather than a date.
         if (record.getPackageBegin() == 0L) {
            packageBegin = "0";
         } else {
            packageBegin = FormatUtils.INSTANCE.formatTimestampEnglish(record.getPackageBegin() * 1000L, "yyyy-MM-dd HH:mm:ss");
         }

         if (record.getPackageEnd() != 0L) {
            packageEnd = FormatUtils.INSTANCE.formatTimestampEnglish(record.getPackageEnd() * 1000L, "yyyy-MM-dd HH:mm:ss");
         }

         builder.append(record.getId()).append(",").append(coin).append(",").append(quote(record.getNickname())).append(",").append(quote(record.getDeviceName())).append(",").append(record.getFlowBytesBegin()).append(",").append(record.getFlowBytesEnd()).append(",").append(packageBegin).append(",").append(packageEnd).append(",").append(record.getOpt()).append("\r\n");
      }

      try {
         String content = builder.toString();
         if (!directory.exists()) {
            directory.mkdirs();
         }

         try (FileOutputStream output = new FileOutputStream(csvFile)) {
            // UTF-8 byte order mark so spreadsheet apps detect the encoding
            byte[] bom = new byte[]{-17, -69, -65};
            output.write(bom);
            output.write(content.getBytes());
         }
      } catch (Exception e) {
         e.printStackTrace();
         subscriber.onError(new Throwable("write record error"));
         return;
      }

      subscriber.onNext(csvFile.getAbsolutePath());
      subscriber.onCompleted();
   }

   /**
    * A field holding a comma, quote or line break is quoted, with its quotes doubled.
    */
   private static String quote(String field) {
      return field.matches("(?s).*[,\"\r\n].*") ? "\"" + field.replace("\"", "\"\"") + "\"" : field;
   }
}
