/*
 * Drives each app-manager and person-flag URL through MockMvc on the full Spring context, then
 * checks both the response and the rows left in t_app_info, t_person and t_device through the
 * injected JdbcTemplate. Most tests first create an app with addApp, which posts the add form and
 * reads the stored row back by name; later steps take the id, secret key, token and zip path from
 * that row. Because rows from earlier runs stay in the database, every app name carries a per-test
 * prefix and the person and device rows use random ids. JSON bodies are parsed with fastjson, and
 * the token signature is checked against the public key in the same test keystore.
 */
package pams.function.uniteauth.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xdja.cssp.sm2cipher.sm2.cipher.SM3Digest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.util.StreamUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.ModelAndView;

import pams.function.uniteauth.Util.SM2Utils;
import pams.function.uniteauth.bean.KeyBean;
import pams.function.uniteauth.bean.PfxSSLCert;
import pams.function.uniteauth.bean.UaAppInfoBean;

/**
 * Each controller URL through the real Spring XML, against the MariaDB that db/setup.sh starts.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:spring-uniteauth.xml")
public class ControllersTest {

    @Autowired
    private WebApplicationContext context;

    @Autowired
    private JdbcTemplate uaJdbcTemplate;

    private MockMvc mvc;

    /** Unique per test, so rows of other runs don't match the name filter. */
    private final String prefix = "测试" + UUID.randomUUID().toString().substring(0, 8);

    @Before
    public void setUp() {
        // Rebuilt before each test from the injected web context, so requests pass through the
        // real controllers and the XML configuration.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    private String body(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    /** Adds an app through addInfo.do and returns its stored row. */
    private Map<String, Object> addApp(String appName) throws Exception {
        // Fixed package name, certificate hash, type 1 and suitStyle 2561; the signature check and
        // the typeName expectation below depend on these values.
        String result = body(post("/uniteAuth/appManager/addInfo.do").param("appName", appName)
                .param("packageName", "com.example.ua").param("certHashVal", "abc123")
                .param("type", "1").param("suitStyle", "2561"));
        // Flag "1" is the success answer; the row is then looked up by c_name, and queryForMap
        // throws unless exactly one row matches, which is why names must be unique.
        assertEquals("1", JSON.parseObject(result).getString("flag"));
        return uaJdbcTemplate.queryForMap("select * from t_app_info where c_name = ?", appName);
    }

    @Test
    public void indexShowsTheMenuPageOrTheErrorPage() throws Exception {
        mvc.perform(get("/uniteAuth/appManager/index.do").param("menuId", "uaAppManager"))
                .andExpect(view().name("uniteAuth/appManager/default/index"));
        mvc.perform(get("/uniteAuth/appManager/index.do").param("menuId", "noSuchMenu"))
                .andExpect(view().name("error/error"));
    }

    @Test
    public void addWritesTheRowAndASignedAuthorizationZip() throws Exception {
        Map<String, Object> row = addApp(prefix);
        String appId = (String) row.get("c_app_id");
        // A newly added app is stored with status 1, and its secret key is 32 lowercase hex
        // digits.
        assertEquals(1, row.get("n_status"));
        assertTrue(((String) row.get("c_secretkey")).matches("[0-9a-f]{32}"));
        try (ZipFile zip = new ZipFile((String) row.get("c_auth_path"))) {
            // Each zip entry holds its value followed by the platform line separator, hence the
            // System.lineSeparator() in the expected text.
            assertEquals(row.get("c_secretkey") + System.lineSeparator(), read(zip, "authFile/secretKey.txt"));
            assertEquals(row.get("c_token") + System.lineSeparator(), read(zip, "authFile/token.pro"));
        }
        // The stored token is a JSON object whose signature field is Base64 text.
        JSONObject token = JSON.parseObject((String) row.get("c_token"));
        SM3Digest sm3 = new SM3Digest();
        // The signed data is the SM3 digest of appId, package name and suitStyle joined by ||; for
        // example appId abc gives "abc||com.example.ua||2561" before hashing.
        sm3.update((appId + "||com.example.ua||2561").getBytes());
        KeyBean keyBean = PfxSSLCert.getSNAndKeyByAlias("uasm2sign",
                getClass().getResource("/ua.p12").getPath(), "uniteauth");
        // verify receives the 32-byte digest, not the joined text, so the token signs the hash
        // itself.
        assertTrue(SM2Utils.verify(keyBean.getPublicKey(),
                Base64.getDecoder().decode(token.getString("signature")), sm3.doFinal()));
    }

    private static String read(ZipFile zip, String entry) throws Exception {
        return StreamUtils.copyToString(zip.getInputStream(zip.getEntry(entry)), StandardCharsets.UTF_8);
    }

    @Test
    public void queryPagesTheAppsByNameAndLeavesDeletedOnesOut() throws Exception {
        // Three apps share the prefix and the third is deleted; the query below must count only
        // the other two.
        addApp(prefix + "a");
        addApp(prefix + "b");
        Object deleted = addApp(prefix + "c").get("n_id");
        body(get("/uniteAuth/appManager/delete.do").param("id", deleted.toString()));

        // Page 2 with one row per page: total still reports both live matches, while rows holds
        // only the second one.
        JSONObject page = JSON.parseObject(body(get("/uniteAuth/appManager/query.do")
                .param("appName", prefix).param("page", "2").param("rows", "1")));
        assertEquals(2, page.getIntValue("total"));
        assertEquals(1, page.getJSONArray("rows").size());
        JSONObject app = page.getJSONArray("rows").getJSONObject(0);
        assertTrue(app.getString("appName").startsWith(prefix));
        // Status 1 is shown as 已授权 and type 1 as android; the creation time is rendered as
        // yyyy-MM-dd HH:mm:ss.
        assertEquals("已授权", app.getString("statusName"));
        assertEquals("android", app.getString("typeName"));
        assertTrue(app.getString("createTimeShow").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void appInfoShowsTheStoredAppOrTheSampleApp() throws Exception {
        Object id = addApp(prefix).get("n_id");
        assertEquals(prefix, appShown(get("/uniteAuth/appManager/appInfo.do").param("id", id.toString())).getAppName());
        // Without an id the page falls back to a sample app with this fixed name instead of
        // failing.
        assertEquals("这是个应用名称", appShown(get("/uniteAuth/appManager/appInfo.do")).getAppName());
    }

    private UaAppInfoBean appShown(MockHttpServletRequestBuilder request) throws Exception {
        ModelAndView page = mvc.perform(request).andReturn().getModelAndView();
        assertEquals("uniteAuth/appManager/default/appInfo", page.getViewName());
        return (UaAppInfoBean) page.getModel().get("app");
    }

    @Test
    public void toAllShowsTheAddForm() throws Exception {
        mvc.perform(get("/uniteAuth/appManager/toAll.do")).andExpect(view().name("uniteAuth/appManager/default/addInfo"));
    }

    @Test
    public void deleteMarksTheAppDeletedAndNeedsAnId() throws Exception {
        Object id = addApp(prefix).get("n_id");
        assertEquals("1", JSON.parseObject(body(get("/uniteAuth/appManager/delete.do").param("id", id.toString())))
                .getString("flag"));
        // Delete is a soft delete: the row remains and its n_status becomes 3.
        assertEquals(3, uaJdbcTemplate.queryForObject("select n_status from t_app_info where n_id = ?", Integer.class, id)
                .intValue());
        // A missing id gives flag "0", with the text under the key msg rather than message.
        JSONObject noId = JSON.parseObject(body(get("/uniteAuth/appManager/delete.do")));
        assertEquals("0", noId.getString("flag"));
        assertEquals("参数异常", noId.getString("msg"));
    }

    @Test
    public void downloadSendsTheZip() throws Exception {
        Map<String, Object> row = addApp(prefix);
        // The download body must match the stored zip file byte for byte.
        byte[] sent = mvc.perform(get("/uniteAuth/appManager/download.do").param("id", row.get("n_id").toString()))
                .andReturn().getResponse().getContentAsByteArray();
        assertArrayEquals(Files.readAllBytes(Paths.get((String) row.get("c_auth_path"))), sent);
    }

    @Test
    public void personFlagBySnGivesTheIdentifierOrTheCauseOfFailure() throws Exception {
        String id = UUID.randomUUID().toString().substring(0, 8);
        // Two persons: one in force with flag '0', and one with flag '1'; the random suffix keeps
        // reruns from colliding on ids.
        uaJdbcTemplate.update("insert into t_person (id, identifier, flag) values (?, ?, '0'), (?, 'gone', '1')",
                "p" + id, "ID" + id, "d" + id);
        // Four devices: ok points at the live person, none has no person, lost points at a person
        // id that does not exist, and del points at the flagged person.
        uaJdbcTemplate.update("insert into t_device (sn, person_id) values (?, ?), (?, null), (?, ?), (?, ?)",
                "ok" + id, "p" + id, "none" + id, "lost" + id, "x" + id, "del" + id, "d" + id);
        // Expected flag per sn: 1 found, -1 empty sn, 2 unknown device, 3 device without a person,
        // 4 person row missing, 5 person not in force.
        Map<String, String> expected = new HashMap<>();
        expected.put("ok" + id, "1");
        expected.put("", "-1");
        expected.put("unknown" + id, "2");
        expected.put("none" + id, "3");
        expected.put("lost" + id, "4");
        expected.put("del" + id, "5");
        for (Map.Entry<String, String> e : expected.entrySet()) {
            JSONObject rt = JSON.parseObject(body(get("/uniteAuth/getPersonFlagBysn.do").param("sn", e.getKey())));
            // The sn is passed as the assertion message, so a failure names the case that broke.
            assertEquals(e.getKey(), e.getValue(), rt.getString("flag"));
        }
        // On success the data field carries the person's identifier.
        assertEquals("ID" + id, JSON.parseObject(body(get("/uniteAuth/getPersonFlagBysn.do").param("sn", "ok" + id)))
                .getString("data"));
    }
}
