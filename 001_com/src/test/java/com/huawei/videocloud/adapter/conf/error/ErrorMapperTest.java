/*
 * Drives ErrorMapper with the app language set in the config: a server code, an interface (member)
 * name and the language together pick the message the user sees. setUp sets the language back to
 * English before each test, so a test that switches to Bulgarian does not change the others.
 */
package com.huawei.videocloud.adapter.conf.error;

import static org.junit.Assert.assertEquals;

import com.elrotec.framework.foundation.Framework;
import com.huawei.videocloud.framework.component.startup.BootStartUp;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.sdk.base.response.BaseErrorResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/**
 * Error mapping: a server error code becomes the message the user sees, from the raw resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorMapperTest {

    @Before
    public void setUp() {
        // Initialises the framework on the Robolectric application and runs the boot startup
        // before the language is set; the init callback ignores its result.
        Framework.getInstance().init(RuntimeEnvironment.getApplication(), success -> { });
        new BootStartUp().startUp();
        ConfigCenterWrapper.getInstance().set("cfg_app_system_lang", "en");
    }

    @Test
    public void serverErrorCodeOfAResponseBecomesTheMessageForItsInterface() {
        BaseErrorResponse response = new BaseErrorResponse();
        response.setRetCode("0x7020005");
        response.setMemType("AuthorizeAndPlay");
        // parseResponse reads the hex ret code and the member type from the response; the expected
        // code, 117571589, is 0x7020005 written in decimal.
        ErrorResult error = ErrorMapper.parseResponse(response);
        assertEquals(117571589L, error.code);
        assertEquals("The content is not available in your area.", error.description);

        // getError takes the member name and the numeric code directly, and getErrorByHttpCode
        // takes an HTTP status prefixed with "H".
        assertEquals("The password is wrong.", ErrorMapper.getError("Authenticate", 85983376L).description);
        assertEquals("The service could not be found. Please try again later.",
                ErrorMapper.getErrorByHttpCode("H404").description);
    }

    @Test
    public void aCodeSharedByMembersUsesTheReplacementOfTheMatchingMember() {
        // The one code 117571585 yields a different message for each member that lists its own
        // replacement.
        assertEquals("Subscribe to play this video.", ErrorMapper.getError("AuthorizeAndPlay", 117571585L).description);
        assertEquals("Subscribe to watch this video.", ErrorMapper.getError("Authorization", 117571585L).description);
        // a member without a replacement of its own keeps the plain message
        assertEquals("You have not subscribed to this content.",
                ErrorMapper.getError("PlayRecord", 117571585L).description);
        // a member the code does not list falls back to the default message
        assertEquals("An error occurred. Please try again later or call .",
                ErrorMapper.getError("VodList", 117571585L).description);
    }

    @Test
    public void filteredCodesTakeTheFilterMessageInTheLocalLanguageOnlyForBulgarian() {
        assertEquals("The video cannot be played right now. Please try again later.",
                ErrorMapper.getError("Dmpplayer", 101L).description);
        // Switching the language to Bulgarian turns the same filtered code into the filter's
        // Bulgarian message.
        ConfigCenterWrapper.getInstance().set("cfg_app_system_lang", "bg");
        assertEquals("Видеото не може да бъде пуснато в момента. Опитайте отново по-късно.",
                ErrorMapper.getError("Dmpplayer", 101L).description);
        // a code the filter does not list goes through the code list
        assertEquals("An error occurred. Please try again later or call .",
                ErrorMapper.getError("Dmpplayer", 7L).description);
    }
}
