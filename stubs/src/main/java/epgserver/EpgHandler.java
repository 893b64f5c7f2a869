/*
 * Each request runs through handle, which reads the body as XML (an empty body becomes an empty
 * element, unreadable XML gets HTTP 400) and checks the session cookie for every name but
 * Authenticate, then through answer, which sends the name to one builder method or gives null for
 * HTTP 404. The builders read the shared, read-only Catalogue and the session's Subscriber, whose
 * bookmarks, favourites and play records are only touched while holding that subscriber's lock,
 * because requests may run in parallel. Each builder writes its answer with XmlWriter, and every
 * start it opens must be closed by a matching end before toString. List answers report the full
 * count in counttotal but write only the slice that the request's offset and count select through
 * page. Nothing is ever granted here: paid content's own files are refused in Play, GetDownloadUrl
 * and Authorization alike.
 */
package epgserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the content (EPG) server's interface: answers {@code POST /EPG/XML/<Name>} with
 * the XML the client's request and response classes describe, computed from the catalogue and
 * from what the clients wrote. Authenticate opens a session (cookies JSESSIONID and CSESSIONID);
 * every other request must bring one of them, or it is answered with HTTP 303 (session expired).
 */
final class EpgHandler {
    static final String PREFIX = "/EPG/XML/";

    /** Done. */
    private static final String RET_OK = "0";
    /** The request cannot be carried out (unknown action, a file that may not be downloaded). */
    private static final String RET_FAILED = "1";
    /** Paid content that the subscriber has not ordered: the answer names the products. */
    private static final String RET_NOT_SUBSCRIBED = "117571586";
    /** No such content. */
    private static final String RET_NO_CONTENT = "67242120";

    private final Catalogue catalogue;
    private final Sessions sessions;

    EpgHandler(Catalogue catalogue, Sessions sessions) {
        this.catalogue = catalogue;
        this.sessions = sessions;
    }

    /** One request: what was asked, by whom, and where the answer's links point. */
    private static final class Call {
        Element request;
        Sessions.Session session;
        /** "http://host:port" as the client addressed the server. */
        String base;
        long now;
    }

    void handle(Exchange exchange) {
        String name = exchange.path.substring(PREFIX.length());
        Call call = new Call();
        call.request = parse(exchange.body);
        if (call.request == null) {
            exchange.respond(400);
            return;
        }
        call.base = exchange.base();
        call.now = System.currentTimeMillis();
        if (!"Authenticate".equals(name)) {
            call.session = sessions.find(exchange.headers("Cookie"));
            if (call.session == null) {
                // See Other: log in again.
                exchange.addHeader("Location", call.base + "/EPG/XML/Login");
                exchange.respond(303);
                return;
            }
        }
        String answer = answer(name, call, exchange);
        if (answer == null) {
            exchange.respond(404);
            return;
        }
        exchange.respond(200, "text/xml; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The answer to a named request; null for a name this server does not know. */
    private String answer(String name, Call call, Exchange exchange) {
        if ("Authenticate".equals(name)) {
            return authenticate(call, exchange);
        } else if ("Logout".equals(name)) {
            sessions.close(call.session);
            return new XmlWriter().start("LogoutResp").element("retcode", RET_OK).end().toString();
        } else if ("CategoryList".equals(name)) {
            return categoryList(call);
        } else if ("VodList".equals(name)) {
            return vodList(call);
        } else if ("ContentDetail".equals(name)) {
            return contentDetail(call);
        } else if ("SitcomList".equals(name)) {
            return sitcomList(call);
        } else if ("QueryDynamicRecmFilm".equals(name)) {
            return recommendations(call);
        } else if ("GetHotKeywords".equals(name)) {
            return hotKeywords(call);
        } else if ("QueryHotKey".equals(name)) {
            return queryHotKey(call);
        } else if ("Search".equals(name)) {
            return search(call);
        } else if ("GetBookmark".equals(name)) {
            return getBookmarks(call);
        } else if ("BookmarkManagement".equals(name)) {
            return manageBookmarks(call);
        } else if ("DeleteBookmark".equals(name)) {
            return deleteBookmark(call);
        } else if ("PlayRecord".equals(name)) {
            return playRecord(call);
        } else if ("Authorization".equals(name)) {
            return authorization(call);
        } else if ("Play".equals(name)) {
            return play(call);
        } else if ("GetDownloadUrl".equals(name)) {
            return downloadUrl(call);
        } else if ("FavoriteManagement".equals(name)) {
            return manageFavourites(call);
        } else if ("GetFavorite".equals(name)) {
            return favourites(call);
        } else if ("ChannelList".equals(name)) {
            return channelList(call);
        }
        return null;
    }

    // ---- session

    private String authenticate(Call call, Exchange exchange) {
        Sessions.Session session = sessions.open(text(call.request, "userid"), text(call.request, "terminalid"));
        exchange.addHeader("Set-Cookie", "JSESSIONID=" + session.jsessionId + "; Path=/");
        exchange.addHeader("Set-Cookie", "CSESSIONID=" + session.csessionId + "; Path=/");
        XmlWriter x = new XmlWriter().start("AuthenticateResp").element("retcode", RET_OK)
                .element("userid", session.userId).element("deviceid", session.deviceId)
                .element("timezone", catalogue.zone.getID())
                .element("loginoccasion", session.userId.isEmpty() ? "0" : "1")
                .element("usertoken", session.userToken).element("isnewregister", "false")
                .start("configurations");
        for (String[] parameter : catalogue.configuration) {
            x.start("namedParameter").element("key", parameter[0]).element("value", parameter[1]).end();
        }
        return x.end().end().toString();
    }

    // ---- catalogue

    private String categoryList(Call call) {
        String id = text(call.request, "categoryid");
        List<Catalogue.Category> all = new ArrayList<Catalogue.Category>();
        if (id == null || id.isEmpty()) {
            all.addAll(catalogue.roots);
        } else if (catalogue.categories.containsKey(id)) {
            all.addAll(catalogue.categories.get(id).children);
        }
        XmlWriter x = new XmlWriter().start("CategoryListResp").element("retcode", RET_OK)
                .element("counttotal", all.size()).start("categorylist");
        for (Catalogue.Category category : page(all, call.request)) {
            writeCategory(x, category, call);
        }
        return x.end().end().toString();
    }

    private String vodList(Call call) {
        String id = text(call.request, "categoryid");
        List<Catalogue.Vod> all = new ArrayList<Catalogue.Vod>();
        if (id == null || id.isEmpty()) {
            all.addAll(catalogue.titles);
        } else if (catalogue.categories.containsKey(id)) {
            all.addAll(catalogue.titlesOf(catalogue.categories.get(id)));
        }
        filter(all, Catalogue.child(call.request, "filterlist"), true);
        filter(all, Catalogue.child(call.request, "excluderlist"), false);
        int orderType = number(call.request, "orderType", -1);
        if (orderType >= 0) {
            Catalogue.sort(all, orderType);
        }
        XmlWriter x = new XmlWriter().start("VodListResp").element("retcode", RET_OK)
                .element("counttotal", all.size()).start("vodlist");
        for (Catalogue.Vod vod : page(all, call.request)) {
            writeVod(x, vod, call);
        }
        return x.end().end().toString();
    }

    /** Keeps the VODs that pass every filter of the list, or drops those that pass one. */
    private static void filter(List<Catalogue.Vod> vods, Element list, boolean keep) {
        for (Element parameter : Catalogue.children(list, null)) {
            String name = text(parameter, "key");
            if (name == null) {
                name = text(parameter, "name");
            }
            String value = text(parameter, "value");
            if (name == null || value == null) {
                continue;
            }
            for (int i = vods.size() - 1; i >= 0; i--) {
                if (Catalogue.matches(vods.get(i), name, value) != keep) {
                    vods.remove(i);
                }
            }
        }
    }

    private String contentDetail(Call call) {
        List<Catalogue.Vod> vods = new ArrayList<Catalogue.Vod>();
        List<Catalogue.PlayBill> playBills = new ArrayList<Catalogue.PlayBill>();
        List<Catalogue.Channel> channels = new ArrayList<Catalogue.Channel>();
        List<Catalogue.PlayBill> days = catalogue.playBills(call.now);
        for (Element id : Catalogue.children(Catalogue.child(call.request, "vodlist"), null)) {
            addIfFound(vods, catalogue.vods.get(id.getTextContent().trim()));
        }
        for (Element id : Catalogue.children(Catalogue.child(call.request, "playbilllist"), null)) {
            addIfFound(playBills, findPlayBill(days, id.getTextContent().trim()));
        }
        for (Element content : Catalogue.children(Catalogue.child(call.request, "contentlist"), null)) {
            String id = text(content, "id");
            String type = textOrEmpty(content, "type");
            if (type.endsWith("CHANNEL")) {
                addIfFound(channels, catalogue.channelsById.get(id));
            } else if ("PROGRAM".equals(type) || "TVOD".equals(type)) {
                addIfFound(playBills, findPlayBill(days, id));
            } else {
                addIfFound(vods, catalogue.vods.get(id));
            }
        }
        XmlWriter x = new XmlWriter().start("ContentDetailResp").start("vodlist");
        for (Catalogue.Vod vod : vods) {
            writeVod(x, vod, call);
        }
        x.end();
        if (!channels.isEmpty()) {
            x.start("channellist");
            for (Catalogue.Channel channel : channels) {
                writeChannel(x, channel, call);
            }
            x.end();
        }
        if (!playBills.isEmpty()) {
            x.start("playbilllist");
            for (Catalogue.PlayBill bill : playBills) {
                writePlayBill(x, bill, "PROGRAM");
            }
            x.end();
        }
        return x.end().toString();
    }

    private String sitcomList(Call call) {
        Catalogue.Vod series = catalogue.vods.get(text(call.request, "vodid"));
        List<Catalogue.Vod> episodes = series == null ? new ArrayList<Catalogue.Vod>() : series.episodes;
        XmlWriter x = new XmlWriter().start("SitcomListResp")
                .element("retcode", series == null ? RET_NO_CONTENT : RET_OK).start("vodlist");
        for (Catalogue.Vod episode : page(episodes, call.request)) {
            writeVod(x, episode, call);
        }
        return x.end().end().toString();
    }

    /** Other titles that share a genre with the VOD, those sharing most first, then the most played. */
    private String recommendations(Call call) {
        Catalogue.Vod vod = catalogue.vods.get(text(call.request, "vodid"));
        final List<String> genres = vod == null ? new ArrayList<String>() : Catalogue.split(vod.genres);
        List<Catalogue.Vod> found = new ArrayList<Catalogue.Vod>();
        for (Catalogue.Vod other : catalogue.titles) {
            if (vod != null && other != vod.title() && shared(genres, other) > 0) {
                found.add(other);
            }
        }
        Collections.sort(found, new Comparator<Catalogue.Vod>() {
            @Override
            public int compare(Catalogue.Vod a, Catalogue.Vod b) {
                int byGenres = shared(genres, b) - shared(genres, a);
                return byGenres != 0 ? byGenres : b.visitTimes - a.visitTimes;
            }
        });
        XmlWriter x = new XmlWriter().start("QueryDynamicRecmFilmResp")
                .element("retcode", vod == null ? RET_NO_CONTENT : RET_OK)
                .element("counttotal", found.size()).start("vodlist");
        for (Catalogue.Vod other : page(found, call.request)) {
            writeVod(x, other, call);
        }
        return x.end().end().toString();
    }

    private static int shared(List<String> genres, Catalogue.Vod vod) {
        int count = 0;
        for (String genre : Catalogue.split(vod.genres)) {
            if (genres.contains(genre)) {
                count++;
            }
        }
        return count;
    }

    // ---- search

    private String hotKeywords(Call call) {
        XmlWriter x = new XmlWriter().start("GetHotKeywordsResp")
                .element("counttotal", catalogue.hotKeywords.size()).start("keylist");
        for (String keyword : first(catalogue.hotKeywords, number(call.request, "count", 0))) {
            x.element("string", keyword);
        }
        return x.end().end().toString();
    }

    /** Hot keywords and titles with a word that starts with the key. */
    private String queryHotKey(Call call) {
        String key = textOrEmpty(call.request, "key").toLowerCase(Locale.ROOT);
        Set<String> found = new LinkedHashSet<String>();
        List<String> candidates = new ArrayList<String>(catalogue.hotKeywords);
        for (Catalogue.Vod vod : catalogue.titles) {
            candidates.add(vod.name);
        }
        for (String candidate : candidates) {
            for (String word : candidate.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (!key.isEmpty() && word.startsWith(key)) {
                    found.add(candidate);
                }
            }
        }
        XmlWriter x = new XmlWriter().start("QueryHotKeyResp").element("retcode", RET_OK).start("keylist");
        for (String keyword : first(new ArrayList<String>(found), number(call.request, "count", 0))) {
            x.element("string", keyword);
        }
        return x.end().end().toString();
    }

    /**
     * Searches the titles (content type VIDEO_VOD or VOD) by name, director and actors, those
     * whose name holds the key first; or the programmes (PROGRAM; TVOD: those already over) by
     * name and genre, by start. A category limits the titles to those it holds.
     */
    private String search(Call call) {
        String key = textOrEmpty(call.request, "key").toLowerCase(Locale.ROOT);
        List<String> types = Catalogue.split(text(call.request, "contenttype"));
        List<Object[]> hits = new ArrayList<Object[]>();
        if (types.contains("VIDEO_VOD") || types.contains("VOD")) {
            String id = text(call.request, "categoryid");
            List<Catalogue.Vod> scope = id == null || id.isEmpty() ? new ArrayList<Catalogue.Vod>(catalogue.titles)
                    : catalogue.categories.containsKey(id) ? catalogue.titlesOf(catalogue.categories.get(id))
                    : new ArrayList<Catalogue.Vod>();
            filter(scope, Catalogue.child(call.request, "filterlist"), true);
            List<Catalogue.Vod> byName = new ArrayList<Catalogue.Vod>();
            List<Catalogue.Vod> byPeople = new ArrayList<Catalogue.Vod>();
            for (Catalogue.Vod vod : scope) {
                if (vod.name.toLowerCase(Locale.ROOT).contains(key)) {
                    byName.add(vod);
                } else if ((vod.director + "," + join(vod.actors)).toLowerCase(Locale.ROOT).contains(key)) {
                    byPeople.add(vod);
                }
            }
            byName.addAll(byPeople);
            for (Catalogue.Vod vod : byName) {
                hits.add(new Object[] {vod});
            }
        }
        boolean programmes = types.contains("PROGRAM");
        boolean catchUp = types.contains("TVOD");
        if (programmes || catchUp) {
            List<Catalogue.PlayBill> bills = catalogue.playBills(call.now);
            Collections.sort(bills, new Comparator<Catalogue.PlayBill>() {
                @Override
                public int compare(Catalogue.PlayBill a, Catalogue.PlayBill b) {
                    return Long.compare(a.start, b.start);
                }
            });
            for (Catalogue.PlayBill bill : bills) {
                boolean over = bill.end <= call.now;
                String text = (bill.programme.name + "," + bill.programme.genre).toLowerCase(Locale.ROOT);
                if (text.contains(key) && (programmes || over)) {
                    hits.add(new Object[] {bill, programmes ? "PROGRAM" : "TVOD"});
                }
            }
        }
        XmlWriter x = new XmlWriter().start("SearchResp").element("retcode", RET_OK)
                .element("counttotal", hits.size()).start("contentlist");
        for (Object[] hit : page(hits, call.request)) {
            x.start("content");
            if (hit[0] instanceof Catalogue.Vod) {
                Catalogue.Vod vod = (Catalogue.Vod) hit[0];
                x.element("id", vod.id).element("type", "VIDEO_VOD").element("name", vod.name)
                        .element("introduce", vod.introduce);
                writePicture(x, vod.picture, call);
                x.element("ratingid", vod.ratingId);
            } else {
                Catalogue.PlayBill bill = (Catalogue.PlayBill) hit[0];
                x.element("id", bill.id).element("type", hit[1])
                        .element("starttime", standardTime(bill.start)).element("endtime", standardTime(bill.end))
                        .element("name", bill.programme.name);
            }
            x.end();
        }
        return x.end().end().toString();
    }

    // ---- what the subscriber writes

    /**
     * Bookmarks of a type (-1 all), the latest change last (order type 0) or first (1, as the
     * client's watch history asks).
     */
    private String getBookmarks(Call call) {
        int type = number(call.request, "bookmarktype", -1);
        int order = number(call.request, "ordertype", 0);
        Sessions.Subscriber subscriber = call.session.subscriber;
        XmlWriter x = new XmlWriter().start("GetBMResp").element("retcode", RET_OK).start("bklist");
        synchronized (subscriber) {
            List<Sessions.Bookmark> bookmarks = new ArrayList<Sessions.Bookmark>(subscriber.bookmarks.values());
            if (order == 1) {
                Collections.reverse(bookmarks);
            }
            for (Sessions.Bookmark bookmark : bookmarks) {
                if (type == -1 || type == bookmark.type) {
                    x.start("bookmark").element("id", bookmark.contentId).element("fathervodid", bookmark.fatherVodId)
                            .element("time", bookmark.time).element("updatetime", compactTime(bookmark.updated))
                            .end();
                }
            }
        }
        return x.end().end().toString();
    }

    /** ADD (or move) a bookmark of a content, DELETE one, or CLEAR all of a type. */
    private String manageBookmarks(Call call) {
        String action = textOrEmpty(call.request, "action").toUpperCase(Locale.ROOT);
        String contentId = text(call.request, "contentid");
        int type = number(call.request, "bookmarktype", 0);
        Sessions.Subscriber subscriber = call.session.subscriber;
        String retcode = RET_OK;
        synchronized (subscriber) {
            if ("ADD".equals(action)) {
                Catalogue.Vod vod = catalogue.vods.get(contentId);
                if (vod == null) {
                    retcode = RET_NO_CONTENT;
                } else {
                    Sessions.Bookmark bookmark = new Sessions.Bookmark();
                    bookmark.contentId = contentId;
                    String father = text(call.request, "fathervodid");
                    bookmark.fatherVodId = father != null && !father.isEmpty() ? father
                            : vod.series != null ? vod.series.id : "-1";
                    bookmark.type = type;
                    bookmark.time = number(call.request, "time", 0);
                    bookmark.updated = call.now;
                    subscriber.bookmarks.remove(contentId);
                    subscriber.bookmarks.put(contentId, bookmark);
                }
            } else if ("DELETE".equals(action)) {
                subscriber.bookmarks.remove(contentId);
            } else if ("CLEAR".equals(action)) {
                for (String id : new ArrayList<String>(subscriber.bookmarks.keySet())) {
                    if (subscriber.bookmarks.get(id).type == type) {
                        subscriber.bookmarks.remove(id);
                    }
                }
            } else {
                retcode = RET_FAILED;
            }
        }
        return new XmlWriter().start("BMMgmtResp").element("retcode", retcode).end().toString();
    }

    private String deleteBookmark(Call call) {
        Sessions.Subscriber subscriber = call.session.subscriber;
        synchronized (subscriber) {
            subscriber.bookmarks.remove(text(call.request, "contentid"));
        }
        return new XmlWriter().start("DeleteBookmarkResp").element("retcode", RET_OK).end().toString();
    }

    /** Keeps the record; the client reads nothing of the answer. */
    private String playRecord(Call call) {
        Sessions.Subscriber subscriber = call.session.subscriber;
        synchronized (subscriber) {
            subscriber.playRecords.add(new String[] {text(call.request, "recordtype"), text(call.request, "channel"),
                text(call.request, "playtype"), text(call.request, "productid"), compactTime(call.now)});
        }
        return new XmlWriter().start("NullResponse").end().toString();
    }

    /** ADD or DELETE a favourite content, or CLEAR all. */
    private String manageFavourites(Call call) {
        String action = textOrEmpty(call.request, "action").toUpperCase(Locale.ROOT);
        String contentId = text(call.request, "contentid");
        Sessions.Subscriber subscriber = call.session.subscriber;
        String retcode = RET_OK;
        synchronized (subscriber) {
            if ("ADD".equals(action)) {
                if (catalogue.vods.containsKey(contentId)) {
                    subscriber.favourites.remove(contentId);
                    subscriber.favourites.put(contentId, call.now);
                } else {
                    retcode = RET_NO_CONTENT;
                }
            } else if ("DELETE".equals(action)) {
                subscriber.favourites.remove(contentId);
            } else if ("CLEAR".equals(action)) {
                subscriber.favourites.clear();
            } else {
                retcode = RET_FAILED;
            }
        }
        return new XmlWriter().start("FavoMgmtResp").element("retcode", retcode).end().toString();
    }

    /** The favourite VODs, the latest added first. */
    private String favourites(Call call) {
        List<Catalogue.Vod> vods = new ArrayList<Catalogue.Vod>();
        Sessions.Subscriber subscriber = call.session.subscriber;
        synchronized (subscriber) {
            for (String id : subscriber.favourites.keySet()) {
                vods.add(0, catalogue.vods.get(id));
            }
        }
        XmlWriter x = new XmlWriter().start("GetFavoriteResp").element("retcode", RET_OK)
                .element("counttotal", vods.size()).start("favoritelist");
        for (Catalogue.Vod vod : page(vods, call.request)) {
            writeVod(x, vod, call);
        }
        return x.end().end().toString();
    }

    // ---- live

    /** The channels of a live category, with the programme now on air on each. */
    private String channelList(Call call) {
        String id = text(call.request, "categoryid");
        Catalogue.Category category = id == null || id.isEmpty() ? null : catalogue.categories.get(id);
        List<Catalogue.Channel> all = category == null && id != null && !id.isEmpty()
                ? new ArrayList<Catalogue.Channel>() : catalogue.channelsOf(category);
        List<Catalogue.Channel> channels = page(all, call.request);
        XmlWriter x = new XmlWriter().start("ChannelListResp").element("retcode", RET_OK)
                .element("counttotal", all.size()).start("channellist");
        for (Catalogue.Channel channel : channels) {
            writeChannel(x, channel, call);
        }
        x.end().start("playbilllist");
        for (Catalogue.PlayBill bill : catalogue.playBills(call.now)) {
            if (channels.contains(bill.programme.channel) && bill.start <= call.now && call.now < bill.end) {
                writePlayBill(x, bill, "PROGRAM");
            }
        }
        return x.end().end().toString();
    }

    // ---- rights and play

    /**
     * Free content gives its product; paid content (it names products) gives the products that
     * would grant it, as nothing is ever granted here.
     */
    private String authorization(Call call) {
        String id = text(call.request, "contentid");
        Catalogue.Vod vod = catalogue.vods.get(id);
        XmlWriter x = new XmlWriter().start("AuthorizationResp");
        if (vod == null && !catalogue.channelsById.containsKey(id)
                && findPlayBill(catalogue.playBills(call.now), id) == null) {
            x.element("retcode", RET_NO_CONTENT);
        } else if (vod == null || vod.products.isEmpty()) {
            x.element("retcode", RET_OK).element("productId", catalogue.freeProduct);
        } else {
            x.element("retcode", RET_NOT_SUBSCRIBED).element("retmsg", "the content is not ordered");
            for (String kind : new String[] {"month", "time"}) {
                x.start(kind + "list");
                for (String productId : vod.products) {
                    Catalogue.Product product = catalogue.products.get(productId);
                    if (product != null && kind.equals(product.kind)) {
                        x.start("product").element("id", product.id).element("price", product.price)
                                .element("rentperiod", product.rentPeriod).end();
                    }
                }
                x.end();
            }
        }
        return x.end().toString();
    }

    /**
     * The URL of a media file or clip of the content (a paid content's own files are refused), or
     * of a channel's (or a programme's channel's) stream.
     */
    private String play(Call call) {
        String contentId = text(call.request, "contentid");
        String mediaId = text(call.request, "mediaid");
        Catalogue.MediaFile file = catalogue.mediaFiles.get(mediaId);
        String retcode = RET_OK;
        String url = null;
        if (belongs(file, contentId)) {
            if (!file.clip && !file.owner.products.isEmpty()) {
                retcode = RET_NOT_SUBSCRIBED;
            } else {
                url = call.base + "/media/" + file.id + (file.format == 2 ? ".m3u8" : ".mp4");
            }
        } else {
            Catalogue.Channel channel = catalogue.channelsById.get(contentId);
            Catalogue.PlayBill bill = findPlayBill(catalogue.playBills(call.now), contentId);
            if (channel == null && bill != null) {
                channel = bill.programme.channel;
            }
            if (channel != null) {
                url = call.base + "/media/" + channel.id + ".m3u8";
            } else {
                retcode = RET_NO_CONTENT;
            }
        }
        return new XmlWriter().start("PlayResp").element("retcode", retcode).element("url", url).end().toString();
    }

    private String downloadUrl(Call call) {
        Catalogue.MediaFile file = catalogue.mediaFiles.get(text(call.request, "mediaid"));
        String contentId = text(call.request, "contentid");
        String retcode = RET_OK;
        String url = null;
        if (!belongs(file, contentId)) {
            retcode = RET_NO_CONTENT;
        } else if (!file.owner.products.isEmpty()) {
            retcode = RET_NOT_SUBSCRIBED;
        } else if (!file.download) {
            retcode = RET_FAILED;
        } else {
            url = call.base + "/media/" + file.id + ".mp4";
        }
        return new XmlWriter().start("GetDownloadUrlResponse").element("retcode", retcode)
                .element("downloadUrl", url).end().toString();
    }

    /** Whether a media file is the content's own, or a clip of its series (an episode shows the trailer). */
    private boolean belongs(Catalogue.MediaFile file, String contentId) {
        Catalogue.Vod content = catalogue.vods.get(contentId);
        return file != null && content != null
                && (file.owner == content || file.clip && file.owner == content.title());
    }

    // ---- elements

    private void writeCategory(XmlWriter x, Catalogue.Category category, Call call) {
        // a live category counts its channels, any other its titles
        int contents = catalogue.channelsOf(category).size();
        if (contents == 0) {
            contents = catalogue.titlesOf(category).size();
        }
        x.start("category").element("id", category.id).element("name", category.name)
                .element("haschildren", category.scope != null ? -1 : category.children.isEmpty() ? 0 : 1)
                .element("contentnum", contents);
        writePicture(x, category.picture, call);
        x.end();
    }

    private void writeVod(XmlWriter x, Catalogue.Vod vod, Call call) {
        x.start("vod").element("id", vod.id).element("name", vod.name).element("type", "VIDEO_VOD")
                .element("vodtype", vod.isSeries() ? 1 : 0).element("seriestype", 0)
                .element("introduce", vod.introduce);
        writePicture(x, vod.picture, call);
        x.start("cast").element("director", vod.director).element("actor", join(vod.actors)).end();
        x.start("casts");
        for (String actor : vod.actors) {
            x.start("castInfo").element("castName", actor).element("roleType", "0").end();
        }
        x.start("castInfo").element("castName", vod.director).element("roleType", "1").end();
        x.end();
        x.element("genres", vod.genres).element("languages", vod.languages).element("producezone", vod.produceZone)
                .element("producedate", vod.produceDate).element("price", price(vod))
                .element("ratingid", vod.ratingId);
        boolean favourite;
        Sessions.Subscriber subscriber = call.session.subscriber;
        synchronized (subscriber) {
            favourite = subscriber.favourites.containsKey(vod.id);
        }
        x.element("isfavorited", favourite ? 1 : 0)
                .element("sitcomnum", vod.isSeries() ? vod.episodes.size() : vod.number);
        if (vod.series != null) {
            x.start("fathervodlist").start("sitcom").element("vodid", vod.series.id)
                    .element("name", vod.series.name).end().end();
        }
        writeMediaFiles(x, "mediafiles", vod.mediaFiles, call);
        // an episode shows the trailers of its series
        writeMediaFiles(x, "clipfiles", vod.title().clips, call);
        x.start("extensionInfo");
        if (vod.isSeries()) {
            x.start("namedParameter").element("key", "serialTotalNum").element("value", vod.episodes.size()).end();
        }
        x.end().start("categoryIds");
        for (String id : vod.categoryIds) {
            x.element("string", id);
        }
        x.end().element("visittimes", vod.visitTimes).element("rentperiod", rentPeriod(vod)).end();
    }

    private void writeMediaFiles(XmlWriter x, String list, List<Catalogue.MediaFile> files, Call call) {
        x.start(list);
        for (Catalogue.MediaFile file : files) {
            x.start("vodmediafile").element("id", file.id).element("elapsetime", file.seconds);
            if (file.picture != null) {
                Catalogue.Picture picture = new Catalogue.Picture();
                picture.deflate = file.picture;
                picture.poster = file.picture;
                writePicture(x, picture, call);
            }
            x.element("fileformat", file.format).element("videocodec", file.codec)
                    .element("isdownload", file.download ? 1 : 0).end();
        }
        x.end();
    }

    private void writeChannel(XmlWriter x, Catalogue.Channel channel, Call call) {
        x.start("channel").element("id", channel.id).element("name", channel.name)
                .element("pltvlength", channel.pltvLength);
        if (channel.picture != null) {
            Catalogue.Picture picture = new Catalogue.Picture();
            picture.poster = channel.picture;
            writePicture(x, picture, call);
        }
        x.end();
    }

    private void writePlayBill(XmlWriter x, Catalogue.PlayBill bill, String type) {
        x.start("playbill").element("id", bill.id).element("channelid", bill.programme.channel.id)
                .element("name", bill.programme.name)
                .element("introduce", bill.programme.name + " on " + bill.programme.channel.name)
                .element("starttime", standardTime(bill.start)).element("endtime", standardTime(bill.end))
                .element("genres", bill.programme.genre).element("type", type).end();
    }

    /** Each picture name becomes the URL of its generated PNG on this server. */
    private static void writePicture(XmlWriter x, Catalogue.Picture picture, Call call) {
        if (picture == null) {
            return;
        }
        x.start("picture").element("deflate", urls(picture.deflate, call)).element("poster", urls(picture.poster, call))
                .element("still", urls(picture.still, call)).element("title", urls(picture.title, call))
                .element("ad", urls(picture.ad, call)).end();
    }

    private static String urls(String names, Call call) {
        if (names == null) {
            return null;
        }
        StringBuilder urls = new StringBuilder();
        for (String name : Catalogue.split(names)) {
            urls.append(urls.length() > 0 ? "," : "").append(call.base).append("/pic/").append(name).append(".png");
        }
        return urls.toString();
    }

    /** The price of the cheapest product that grants the VOD; "0" for free content. */
    private String price(Catalogue.Vod vod) {
        String price = "0";
        for (String id : vod.products) {
            Catalogue.Product product = catalogue.products.get(id);
            if (product != null && ("0".equals(price) || Integer.parseInt(product.price) < Integer.parseInt(price))) {
                price = product.price;
            }
        }
        return price;
    }

    /** The rent period of the rental that grants the VOD, if one does. */
    private String rentPeriod(Catalogue.Vod vod) {
        for (String id : vod.products) {
            Catalogue.Product product = catalogue.products.get(id);
            if (product != null && "time".equals(product.kind)) {
                return product.rentPeriod;
            }
        }
        return null;
    }

    private static <T> void addIfFound(List<T> list, T item) {
        if (item != null) {
            list.add(item);
        }
    }

    private static Catalogue.PlayBill findPlayBill(List<Catalogue.PlayBill> bills, String id) {
        for (Catalogue.PlayBill bill : bills) {
            if (bill.id.equals(id)) {
                return bill;
            }
        }
        return null;
    }

    /** The first count items; all for a count of 0 or less. */
    private static <T> List<T> first(List<T> all, int count) {
        return count > 0 && count < all.size() ? all.subList(0, count) : all;
    }

    /** The part of a list that the request's offset and count select; count 0 or less: the rest. */
    private static <T> List<T> page(List<T> all, Element request) {
        int offset = Math.max(0, number(request, "offset", 0));
        int count = number(request, "count", 0);
        if (offset >= all.size()) {
            return new ArrayList<T>();
        }
        int end = count <= 0 ? all.size() : (int) Math.min(all.size(), (long) offset + count);
        return all.subList(offset, end);
    }

    private String standardTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(catalogue.zone);
        return format.format(new Date(time));
    }

    private String compactTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setTimeZone(catalogue.zone);
        return format.format(new Date(time));
    }

    private static String join(List<String> items) {
        StringBuilder joined = new StringBuilder();
        for (String item : items) {
            joined.append(joined.length() > 0 ? "," : "").append(item);
        }
        return joined.toString();
    }

    // ---- request

    /** The root element of the request body; an empty element for no body; null if unreadable. */
    private static Element parse(byte[] body) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            if (body.length == 0) {
                Document empty = builder.newDocument();
                empty.appendChild(empty.createElement("empty"));
                return empty.getDocumentElement();
            }
            return builder.parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** The trimmed text of a child element, or null. */
    private static String text(Element parent, String name) {
        Element child = Catalogue.child(parent, name);
        return child == null ? null : child.getTextContent().trim();
    }

    private static String textOrEmpty(Element parent, String name) {
        String text = text(parent, name);
        return text == null ? "" : text;
    }

    private static int number(Element parent, String name, int fallback) {
        String text = text(parent, name);
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
