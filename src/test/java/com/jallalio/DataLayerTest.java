/*
 * Robolectric tests of the local data layer. Plants, daily readings, reminders, day counts, users
 * and upload tokens are stored through the DataUtils singleton, and the plant catalog is read
 * through PlantsDataHelper and the country list through XmlUtils. The static builders addPlant,
 * day, reminder and dayCount tag each entity with TOKEN as user id. Its flower id is the plant's
 * server id or, before it has one, "Local" plus its local row id. ChartViewsTest and
 * DetailProfileTest reuse these builders. Most tests store data through DataUtils and read it back
 * by user, plant, day number, month or year.
 */
package com.jallalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jallalio.classes.FmInfo;
import com.jallalio.entity.DateState;
import com.jallalio.entity.FileToken;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.Reminder;
import com.jallalio.entity.SyncData;
import com.jallalio.entity.User;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.XmlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DataLayerTest {

    /**
     * User id of every entity built here; the queries filter by it, so any other id, such as
     * "someone-else", finds nothing.
     */
    static final String TOKEN = "token-1";

    static FlowerData addPlant(String name) {
        FlowerData plant = new FlowerData();
        plant.setName(name);
        plant.setUser_id(TOKEN);
        plant.setPlant_key(1);
        plant.setAlarm_set("1-1-1-1");
        plant.setWarmday(7);
        // The row id returned by the insert must be on the object before day() or reminder() build
        // a "Local" flower id from it.
        plant.setId(DataUtils.getInstantce().addFlowerData(plant));
        return plant;
    }

    /**
     * Month and day are zero-based, as the callers show: day 0 is the 1st, and today() passes
     * DAY_OF_MONTH - 1. The single value `light` is stored as mean light, soil moisture and
     * ambient temperature alike.
     */
    static SyncData day(FlowerData plant, int year, int month, int day, int light) {
        SyncData data = new SyncData();
        data.setUser_id(TOKEN);
        // Server id once the plant has one, otherwise "Local" plus the row id;
        // reFlowerIdForAllData later swaps the second form for the first.
        data.setFlower_Id(plant.getMy_plant_id() == null ? "Local" + plant.getId() : plant.getMy_plant_id());
        data.setYear(year);
        data.setMonth(month);
        data.setDay(day);
        data.setData(BleDataleTool.DateToF2KDate(year, month, day));
        data.setMean_light(light);
        data.setMean_solimois(light);
        data.setMean_ambienttem(light);
        data.setIsUpload(false);
        return data;
    }

    /**
     * A reminder of the given type on a day number, with message type 0, not uploaded and flagged
     * as shown.
     */
    static Reminder reminder(FlowerData plant, long dayNo, int type) {
        Reminder reminder = new Reminder();
        reminder.setUser_id(TOKEN);
        reminder.setFlower_Id(plant.getMy_plant_id() == null ? "Local" + plant.getId() : plant.getMy_plant_id());
        reminder.setData(dayNo);
        reminder.setType(type);
        reminder.setMsgtype(0);
        reminder.setIsUpload(false);
        reminder.setIsshow(true);
        return reminder;
    }

    /**
     * Today's day number in the form DateToF2KDate gives, with the day of month made zero-based to
     * match day().
     */
    static int today() {
        Calendar c = Calendar.getInstance();
        return BleDataleTool.DateToF2KDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * A plant's whole course: added locally, given a server id that re-keys what hangs on it,
     * renamed, flagged deleted and then removed.
     */
    @Test
    public void plantLife() {
        DataUtils db = DataUtils.getInstantce();
        FlowerData fern = addPlant("Fern");
        addPlant("Ivy");
        // Both plants belong to TOKEN, and neither has a server id yet, so both also count among
        // the plants to add.
        assertEquals(2, db.getListFlowerData(TOKEN).size());
        assertTrue(db.getListFlowerData("someone-else").isEmpty());
        assertEquals(2, db.getAddListFlowerData(TOKEN).size());

        // The reading, the reminder and the photo reminder are all stored under the plant's
        // "Local" flower id.
        db.saveSyncData(day(fern, 2026, 11, 1, 40));
        db.SaveReminder(reminder(fern, today(), 2));
        db.addPhotoReminder(fern);

        // uploaded: the server id replaces the local one for the plant and what hangs on it
        fern.setMy_plant_id("p7");
        db.reFlowerIdForAllData(fern);
        // Once re-keyed, only Ivy is left to add, and lookups made with the plant, which now
        // carries "p7", still find the reading and the reminder.
        assertEquals(1, db.getAddListFlowerData(TOKEN).size());
        assertNotNull(db.getSyncData(fern, BleDataleTool.DateToF2KDate(2026, 11, 1)));
        assertEquals(1, db.getSyncDataList(fern).size());
        assertEquals(1, db.getListReminder(fern, today()).size());
        db.checkPhotoReminder(fern, -1);
        assertNotNull(db.getReminder(fern, today(), 1));

        fern.setName("Boston fern");
        fern.setIsupdateinfo(true);
        // Setting isupdateinfo puts the plant on the update list, where it carries its new name.
        db.updateFlowerData(fern);
        assertEquals("Boston fern", db.getUpdateListFlowerData(TOKEN).get(0).getName());

        fern.setIsdelete(true);
        // Saving again with the delete flag set drops the plant from the ordinary list, leaving
        // only Ivy. It then sits on the delete list under its server id until deleteFlowerData
        // removes it.
        db.addFlowerData(fern);
        assertEquals(1, db.getListFlowerData(TOKEN).size());
        assertEquals("p7", db.getDeleteListFlowerData(TOKEN).get(0).getMy_plant_id());
        db.deleteFlowerData(fern);
        assertTrue(db.getDeleteListFlowerData(TOKEN).isEmpty());
    }

    @Test
    public void readingsByDayMonthAndYear() {
        DataUtils db = DataUtils.getInstantce();
        FlowerData fern = addPlant("Fern");
        db.saveSyncData(day(fern, 2026, 3, 0, 10));
        db.saveSyncData(day(fern, 2026, 3, 3, 40));
        db.saveSyncData(day(fern, 2026, 4, 0, 9));

        assertEquals(40, (int) db.getSyncData(fern, BleDataleTool.DateToF2KDate(2026, 3, 3)).getMean_light());
        // April has 30 slots for type 0. Only days 1 and 4 are stored, with 10 and 40, so days 2
        // and 3 get (40 - 10) / 3 = 10 per step, giving 20 and 30. Slots after the last stored day
        // stay 0.
        int[] april = db.getSyncDataForMonth(fern, 2026, 3, 30, 0);
        assertEquals(10, april[0]);
        // the two days between are filled in even steps
        assertEquals(20, april[1]);
        assertEquals(30, april[2]);
        assertEquals(40, april[3]);
        assertEquals(0, april[4]);
        // In the monthly means, March has no readings and sits at 1. April's 25 lies midway
        // between 10 and 40, and May shows its one day, 9.
        int[] year = db.getSyncDataForYear(fern, 2026, 0);
        assertEquals(1, year[2]);
        assertEquals(25, year[3]);
        assertEquals(9, year[4]);

        // today's hourly values, each hour up to now in its own slot
        Calendar c = Calendar.getInstance();
        SyncData now = day(fern, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1, 5);
        byte[] light = new byte[24];
        // The byte for hour i is i + 1, so each hour's value can be told apart.
        for (int i = 0; i < 24; i++) light[i] = (byte) (i + 1);
        now.setLight(light);
        db.saveSyncData(now);
        // Slot i holds the value of hour i - 1. Hour 0 stores 1, which shows in slot 1, so a value
        // stands at the end of its hour.
        int[] hours = db.getSyncDataForType(fern, 0);
        for (int i = 1; i <= c.get(Calendar.HOUR_OF_DAY); i++) assertEquals(i, hours[i]);
    }

    @Test
    public void remindersSavedListedAndShown() {
        DataUtils db = DataUtils.getInstantce();
        FlowerData fern = addPlant("Fern");
        db.SaveReminder(reminder(fern, today(), 2));
        // The same type on the same day is saved twice; the total of 3 below shows the repeat was
        // kept once.
        db.SaveReminder(reminder(fern, today(), 2));
        db.SaveReminder(reminder(fern, today() - 1, 4));
        db.SaveReminder(reminder(fern, today() - 2, 3));
        assertEquals(1, db.getListReminder(fern, today(), true).size());
        assertEquals(2, db.getListReminderForCurrntime(fern, today()).size());
        assertEquals(3, db.getListReminder(fern).size());

        // Clearing the shown flag moves today's reminder from the query for shown ones to the
        // query for ones not shown.
        db.updateListReminderisShow(fern);
        assertTrue(db.getListReminder(fern, today(), true).isEmpty());
        assertEquals(1, db.getListReminder(fern, today(), false).size());
    }

    @Test
    public void catalogImportedListedSearchedAndLookedUp() throws Exception {
        BluetoothTest.importCatalog();
        // Importing the catalog sets the preference flag that marks the plant data as loaded.
        assertTrue(SharedPreferencesUtils.getInstance().getInitPlantData());

        List<FmInfo> all = PlantsDataHelper.getInstance().getShowListPlants();
        // All six catalog entries come back ordered by last_letter, from "A" to "S".
        assertEquals(6, all.size());
        assertEquals("A", all.get(0).getLast_letter());
        assertEquals("S", all.get(5).getLast_letter());
        // the tables are still found after each lookup has closed the database
        assertEquals("flowers_en", PlantsDataHelper.getInstance().getHaveTableName());
        // A search for "ivy" returns a plant of another name, so the search reaches past the name
        // field.
        assertEquals("Golden Pothos", PlantsDataHelper.getInstance().getShowSelectListPlants("ivy").get(0).getName());
        assertEquals(6, PlantsDataHelper.getInstance().getShowSelectListPlants("Crassula").get(0).getId());
        assertEquals("Peace Lily", PlantsDataHelper.getInstance().getPlantInfo(3).getName());
        assertTrue(PlantsDataHelper.getInstance().isExiseTable("flowers_en"));
    }

    @Test
    public void countriesAndCitiesFromXml() {
        Context context = RuntimeEnvironment.getApplication();
        // Fills the static XmlUtils.countrys list, which the checks below index from 0.
        XmlUtils.getListCountryRegin(context);
        assertEquals(5, XmlUtils.countrys.size());
        assertEquals("China  Guangdong", XmlUtils.getAddressString(context, 0, 1));
        assertEquals("Luxembourg  Esch-sur-Alzette", XmlUtils.getAddressString(context, 3, 1));
        assertEquals("Singapore  Singapore", XmlUtils.getAddressString(context, 4, 0));
        // A region index of -1 gives the country's name in the region place as well.
        assertEquals("France  France", XmlUtils.getAddressString(context, 1, -1));
    }

    /** The counts of samples per day decide which days are fetched again. */
    @Test
    public void dayCountsDecideWhatToFetch() {
        // comparTo is true for a day with no stored count and for 12 against a stored 6. It is
        // false for the same 6 once saveSyncDay has stored it.
        DataUtils db = DataUtils.getInstantce();
        FlowerData fern = addPlant("Fern");
        DateState state = dayCount(fern, 6);
        assertTrue(db.comparTo(state));
        db.saveSyncDay(state);
        assertFalse(db.comparTo(dayCount(fern, 6)));
        assertEquals(6, db.getDateStateCounts(fern, 9000));
        assertTrue(db.comparTo(dayCount(fern, 12)));
    }

    static DateState dayCount(FlowerData plant, long count) {
        DateState state = new DateState();
        state.setUser_id(TOKEN);
        // Always the "Local" form with the fixed day number 9000, whatever server id the plant
        // has.
        state.setFlower_Id("Local" + plant.getId());
        state.setData(9000);
        state.setCount(count);
        return state;
    }

    @Test
    public void userTokenAndHelpRecords() {
        DataUtils db = DataUtils.getInstantce();
        User user = new User();
        user.setEmail("ann@example.com");
        user.setPassword(TOKEN);
        Long id = db.saveUserInfo(user);
        // Saving the same user again returns the same row id rather than adding a second row.
        assertEquals(id, db.saveUserInfo(user));
        assertEquals(TOKEN, db.getUserInfoForEmail("ann@example.com").getPassword());

        FileToken token = new FileToken();
        token.setExpiration(System.currentTimeMillis() + 60000);
        // getToken returns the stored token only while its expiration, in epoch milliseconds, lies
        // ahead. One set 1 ms in the past reads as null.
        db.saveToken(token);
        assertNotNull(db.getToken());
        token.setExpiration(System.currentTimeMillis() - 1);
        db.saveToken(token);
        assertNull(db.getToken());

        // The help record already carries an update time without the test storing one.
        assertNotNull(db.getHelpInfo().getHelp_pic_update_time());
    }
}
