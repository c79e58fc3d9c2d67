package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmera.sqd.R;
import com.galmera.sqd.util.CharacterSets;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host, Robolectric: registers the stand-in telephony and contacts
 * providers, loads the user's messages from an input file (-Dsqd.input, else
 * stubs/sqd-input.txt), launches the manifest's launcher activity and prints each row of its
 * list. Run: mvn test -Dtest=SqdStart
 */
@RunWith(RobolectricTestRunner.class)
public class SqdStart {

    @Test
    public void start() throws Exception {
        load(System.getProperty("sqd.input", "stubs/sqd-input.txt"));
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
                .getClassName()).asSubclass(Activity.class), launch).setup().get();
        ListView list = waitForList(activity);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            System.out.println(text(row, R.id.field_name) + text(row, R.id.count) + " | "
                    + text(row, R.id.content) + " | " + text(row, R.id.date));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Registers the stand-in providers and puts the file's contacts and messages into them. */
    public static void load(String file) throws IOException {
        ProviderInfo telephony = new ProviderInfo();
        telephony.authority = "mms-sms;sms;mms";
        Robolectric.buildContentProvider(TelephonyProvider.class).create(telephony);
        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(ContactsProvider.class).create(contacts);

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            for (String line; (line = in.readLine()) != null;) {
                String[] f = line.split("\\|", -1);
                ContentValues v = new ContentValues();
                if (f[0].equals("contact")) {
                    v.put(PhoneLookup.NUMBER, f[1]);
                    v.put(PhoneLookup.DISPLAY_NAME, f[2]);
                    resolver.insert(PhoneLookup.CONTENT_FILTER_URI, v);
                } else if (f[0].equals("sms") || f[0].equals("mms")) {
                    v.put("address", f[1]);
                    v.put("date", Long.parseLong(f[3]));
                    int box = Integer.parseInt(f[2]);
                    if (f[0].equals("sms")) {
                        v.put("type", box);
                        v.put("body", f[4]);
                    } else {
                        int charset = Integer.parseInt(f[4]);
                        v.put("msg_box", box);
                        v.put("m_type", box == 2 ? 128 : 132);
                        v.put("sub_cs", charset);
                        // Android keeps a subject as its bytes in its charset read as ISO-8859-1.
                        v.put("sub", charset == 0 ? f[5] : new String(
                                f[5].getBytes(CharacterSets.getMimeName(charset)), "ISO-8859-1"));
                    }
                    resolver.insert(Uri.parse("content://" + f[0]), v);
                }
            }
        } finally {
            in.close();
        }
    }

    /** Runs the main looper until the list has its adapter: the fetch is a real thread. */
    public static ListView waitForList(Activity activity) throws InterruptedException {
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Runs the main looper until done, for at most five seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
