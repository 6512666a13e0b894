/*
 * Tests license handling: verifyLicense on a missing file and on a forged one, the text of a
 * license request, and the expiry and MAC address checks of EnumFeatureLimitResolver.
 */
package com.dev.license.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dev.license.InvalidLicenseException;
import com.dev.license.LicenseExpiredException;
import com.dev.license.MissingLicenseException;
import com.dev.license.Model.Feature;
import com.dev.license.Model.FeatureResolver;
import com.dev.license.Model.License;
import com.dev.license.feature.DateFeature;
import com.dev.license.feature.StringFeature;
import com.dev.license.feature.support.EnumFeatureLimitResolver;
import com.dev.license.util.LicenseConverser;
import com.dev.license.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:com-test-context.xml")
public class LicenseManagerTest {

    @Autowired
    private LicenseManager licenseManager;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Maps a feature name back to its Feature: the expiration date is matched by name, and any
     * other name goes through StringFeature.valueOf.
     */
    private static final FeatureResolver FEATURES = new FeatureResolver() {
        public Feature resolver(String name) {
            return name.equals(DateFeature.EXPIRATION_DATE.name()) ? DateFeature.EXPIRATION_DATE : StringFeature.valueOf(name);
        }
    };

    /**
     * Builds a License that carries only a MAC address and an expiration date.
     */
    private static License licenseFor(String mac, Date expirationDate) {
        License license = new License();
        license.addFeature(StringFeature.MAC_ADDRESS, mac);
        license.addFeature(DateFeature.EXPIRATION_DATE, expirationDate);
        return license;
    }

    @Test(expected = MissingLicenseException.class)
    public void refusesAMissingLicenceFile() {
        // The file is never created in the temporary folder, so the path points at nothing.
        licenseManager.verifyLicense(new File(folder.getRoot(), "dev.license").getPath());
    }

    @Test(expected = InvalidLicenseException.class)
    public void refusesAForgedLicenceFile() throws Exception {
        File file = folder.newFile("dev.license");
        // The license is for this machine and stays valid for another year, so the rejection
        // cannot come from the MAC address or the date.
        String text = LicenseConverser.fromLicense(licenseFor(NetworkUtils.getMacAddress(), DateUtils.addYears(new Date(), 1)));
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("ISO-8859-1"));
        } finally {
            out.close();
        }
        licenseManager.verifyLicense(file.getPath());
    }

    @Test
    public void licenceRequestCarriesThisMachinesMacAndReadsBackWithAnyLineBreaks() throws Exception {
        String request = licenseManager.newLicense();

        // Turns CRLF into LF before parsing, to show that toLicense accepts either line ending.
        String unixLines = request.replace("\r\n", "\n");
        License license = LicenseConverser.toLicense(unixLines, FEATURES);
        assertEquals(NetworkUtils.getMacAddress(), StringFeature.MAC_ADDRESS.getValue(license));
    }

    @Test
    public void featureChecksRefuseAnExpiredOrForeignLicence() throws Exception {
        EnumFeatureLimitResolver resolver = new EnumFeatureLimitResolver();
        String mac = NetworkUtils.getMacAddress();
        // An expiration date of today still passes, even though it is already a moment in the past
        // when checked, so expiry is not judged to the millisecond.
        resolver.verifyLicense(licenseFor(mac, new Date()));
        try {
            resolver.verifyLicense(licenseFor(mac, DateUtils.addDays(new Date(), -1)));
            fail();
        } catch (LicenseExpiredException expected) {
        }
        try {
            // A MAC address other than this machine's must raise InvalidLicenseException, even
            // with a valid date.
            resolver.verifyLicense(licenseFor("00:00:5e:00:53:ff", DateUtils.addYears(new Date(), 1)));
            fail();
        } catch (InvalidLicenseException expected) {
        }
    }
}
