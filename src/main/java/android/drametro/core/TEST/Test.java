/*
 * Holds standalone scratch routines. main parses a content Uri and prints its parts. A file
 * routine renames chosen icons in each subdirectory and then deletes the files it did not rename.
 * getAliveDays turns a yyyy-MM-dd birth date into elapsed years, months and days. pp prints a
 * list. Two thread classes run timed loops, and AThread starts BThread partway through and waits
 * for it to end.
 */
package android.drametro.core.TEST;

import android.net.Uri;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Test {
    public static void main(String[] args) throws InterruptedException {
        // Uri.parse only splits the text and queries no provider, so getPath prints just the path
        // after the authority and toString gives back the parsed string.
        Uri uri = Uri.parse("content://xisng/songos/song");
        System.out.println(uri.getPath());
        System.out.println(uri.toString());
    }

    // 给各子目录中指定的图标加前缀，再删除所有没有前缀的文件
    private static void fileRanames() {
        // Only these names, each with .png appended, get renamed; the second pass deletes every
        // other entry in the subdirectories.
        final String[] strings = {"icon_clock"};
        File file = new File("/Users/someuser/Desktop/#011/切图/qietu");
        File[] files = file.listFiles();
        // Only direct subdirectories are visited, so plain files at the top level are never
        // renamed or deleted.
        for (File d : files) {
            if (d == null || !d.isDirectory())
                continue;
            File[] fs = d.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    boolean accept = false;
                    for (String s : strings) {
                        if ((s + ".png").equals(filename))
                            accept = true;
                    }
                    return accept;
                }
            });
            for (File nf : fs) {
                System.out.println(nf.getName());
                File f = new File(nf.getParent(), "ic_homess_" + nf.getName());
                nf.renameTo(f);
            }
        }
        // This pass has to follow the renames, because the prefix is the only thing that keeps an
        // entry from being deleted here.
        for (File d : files) {
            if (d == null || !d.isDirectory())
                continue;
            File[] fs = d.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return !filename.startsWith("ic_homess_");
                }
            });
            for (File nf : fs) {
                System.out.println(nf.getName());
                nf.delete();
            }
        }
    }

    /**
     * Each nonzero part is followed by its unit character. A future date or today's date returns a
     * fixed marker instead.
     */
    private static String getAliveDays(String birth) {
        StringBuffer stringBuffer = new StringBuffer();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date date = format.parse(birth);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date);
            int birthY = c1.get(Calendar.YEAR);
            // MONTH is zero-based, so months compare as 0 to 11.
            int birthM = c1.get(Calendar.MONTH);
            int birthD = c1.get(Calendar.DAY_OF_MONTH);

            Calendar c2 = Calendar.getInstance();
            int thisY = c2.get(Calendar.YEAR);
            int thisM = c2.get(Calendar.MONTH);
            int thisD = c2.get(Calendar.DAY_OF_MONTH);

            // The parsed date falls at midnight, so a birth date of today is not after now and
            // reaches the same-day check.
            if (c1.after(c2)) {
                return "曙光";
            } else if (thisD == birthD && thisM == birthM && thisY == birthY) {
                return "见光";
            }

            // A year is taken off while this year's birthday is still ahead. Example: birth month
            // index 2 day 15, now month index 0 day 10 of a year 24 later gives 24 - 1 = 23.
            int year = thisY - birthY + ((thisM < birthM) || (thisM == birthM && thisD < birthD) ? -1 : 0);
            if (year > 0)
                stringBuffer.append(year).append("年");

            // In the same example 0 - 2 = -2, so the negative branch gives 12 - 2 + 0 = 10, and
            // then 9 because day 10 is before day 15.
            int offsetM = thisM - birthM;
            if (offsetM > 0) {
                offsetM = thisD < birthD ? offsetM - 1 : offsetM;
            } else if (offsetM == 0) {
                // An equal month whose day has not yet come back means 11 whole months have
                // passed.
                offsetM = thisD < birthD ? 11 : offsetM;
            } else if (offsetM < 0) {
                offsetM = 12 - birthM + thisM;
                offsetM = thisD < birthD ? offsetM - 1 : offsetM;
            }
            if (offsetM > 0)
                stringBuffer.append(offsetM).append("月");

            // With equal days the count stays 0, so no day part is added.
            int days = 0;
            if (thisD > birthD) {
                days = thisD - birthD;
            } else if (thisD < birthD) {
                // Read before c2 is moved back, so the gap is measured from the real current time.
                long thisTime = c2.getTimeInMillis();
                boolean isBirthDayEndOfThatMonth = c1.getActualMaximum(Calendar.DAY_OF_MONTH) == birthD;//如果生日是当月月末，这里days就是 thisD 而不是前一个月的天数
                if (isBirthDayEndOfThatMonth) {
                    days = thisD;
                } else {
                    // add moves back one month, across the year if needed, and the day is set to the
                    // birth day, capped at that month's end. The gap to now
                    // is then floored to whole days by the integer division.
                    c2.add(Calendar.MONTH, -1);//-1，前一个月
                    // In the example c2 moves to month index 11, day 15 of the year before, and
                    // the gap to day 10 is 31 - 15 + 10 = 26 days, giving 23年9月26天.
                    c2.set(Calendar.DAY_OF_MONTH, Math.min(birthD, c2.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    days = (int) ((thisTime - c2.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                }
            }
            if (days > 0)
                stringBuffer.append(days).append("天");
        } catch (ParseException e) {
            // A parse failure returns the input with a marker appended instead of throwing.
            return birth + " #";
        }
        return stringBuffer.toString();
    }


    /**
     * Prints each element in index order. An empty list prints nothing.
     */
    public static void pp(List<String> b) {
        for (int i = 0; i < b.size(); i++) {
            System.out.println("i is  " + b.get(i));
        }
    }


    /**
     * Counts 0 to 4 with a one-second sleep per step. After the sleep at step 2 it starts BThread,
     * and join blocks until that thread's five steps end, so steps 3 and 4 print only afterwards.
     */
    public static class AThread extends Thread {
        public AThread() {
            super("[AThread] : thread ");
        }

        @Override
        public void run() {
            // Created once per run. The i == 2 check means start is called on it only once, since
            // a Thread can be started only once.
            BThread b = new BThread();
            for (int i = 0; i < 5; i++) {
                System.out.println(Thread.currentThread().getName() + "running at " + i);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (i == 2) {
                    b.start();
                    try {
                        b.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

	/**
	 * Prints five steps one second apart under its own thread name, and AThread waits for these to
	 * finish.
	 */
	public static class BThread extends Thread {
        public BThread() {
            super("[BThread] : thread ");
        }

        @Override
        public void run() {
            for (int i = 0; i < 5; i++) {
                System.out.println(Thread.currentThread().getName() + "running at " + i);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
