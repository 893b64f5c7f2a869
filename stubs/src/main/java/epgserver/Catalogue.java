package epgserver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the content (EPG) server: its catalogue, read once from the data file
 * (epgserver/catalogue.xml describes the layout): categories, VODs with their episodes and media
 * files, products, live channels with a daily schedule, hot keywords and the login configuration.
 */
final class Catalogue {

    /** Pictures of a content, as picture names (comma-separated lists where several). */
    static final class Picture {
        String poster;
        String title;
        String still;
        String ad;
        String deflate;
    }

    static final class Category {
        String id;
        String name;
        Category parent;
        final List<Category> children = new ArrayList<Category>();
        /** The filter of a category that holds what it finds: filter name to value. */
        final Map<String, String> filter = new LinkedHashMap<String, String>();
        /** Id of the category searched by the filter; null for a category that holds its VODs. */
        String scope;
        /** Default order of the found VODs; null for the data order. */
        Integer order;
        Picture picture;
    }

    static final class MediaFile {
        String id;
        int format;
        String codec;
        int bitrate;
        int seconds;
        boolean download;
        boolean clip;
        String picture;
        /** The VOD or episode the file belongs to. */
        Vod owner;
    }

    /** A movie, short, series or episode. */
    static final class Vod {
        String id;
        String name;
        /** "movie", "short", "series" or "episode". */
        String kind;
        String genres;
        String produceZone;
        String languages;
        String produceDate;
        String ratingId;
        int visitTimes;
        final List<String> products = new ArrayList<String>();
        final List<String> categoryIds = new ArrayList<String>();
        String director;
        final List<String> actors = new ArrayList<String>();
        String introduce;
        Picture picture;
        final List<MediaFile> mediaFiles = new ArrayList<MediaFile>();
        final List<MediaFile> clips = new ArrayList<MediaFile>();
        final List<Vod> episodes = new ArrayList<Vod>();
        /** The series of an episode. */
        Vod series;
        /** Episode number. */
        int number;
        /** Position in the data file, the default order. */
        int index;

        boolean isSeries() {
            return "series".equals(kind);
        }

        /** The title the VOD belongs to: the series of an episode, else itself. */
        Vod title() {
            return series != null ? series : this;
        }
    }

    static final class Channel {
        String id;
        String name;
        final List<String> categoryIds = new ArrayList<String>();
        int pltvLength;
        String picture;
        final List<Programme> programmes = new ArrayList<Programme>();
    }

    /** One slot of a channel's daily schedule. */
    static final class Programme {
        Channel channel;
        int index;
        String name;
        String genre;
        /** Minutes from midnight. */
        int start;
        int end;
    }

    /** A programme on one day. */
    static final class PlayBill {
        String id;
        Programme programme;
        long start;
        long end;
    }

    static final class Product {
        String id;
        /** "month" (subscription) or "time" (rental). */
        String kind;
        String price;
        String rentPeriod;
    }

    final TimeZone zone;
    final String freeProduct;
    final List<String[]> configuration = new ArrayList<String[]>();
    final Map<String, Product> products = new LinkedHashMap<String, Product>();
    final List<Category> roots = new ArrayList<Category>();
    final Map<String, Category> categories = new LinkedHashMap<String, Category>();
    /** Movies, shorts and series in data order (no episodes). */
    final List<Vod> titles = new ArrayList<Vod>();
    /** Every VOD by id, episodes included. */
    final Map<String, Vod> vods = new LinkedHashMap<String, Vod>();
    final Map<String, MediaFile> mediaFiles = new LinkedHashMap<String, MediaFile>();
    final List<Channel> channels = new ArrayList<Channel>();
    final Map<String, Channel> channelsById = new LinkedHashMap<String, Channel>();
    final List<String> hotKeywords = new ArrayList<String>();
    /** The latest client's version code, and "1" when its upgrade cannot be declined. */
    final String clientVersionCode;
    final String clientNeedUpgrade;
    /** The web pages by file name: the title, then the paragraphs. */
    final Map<String, List<String>> pages = new LinkedHashMap<String, List<String>>();

    Catalogue(InputStream in) throws IOException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("cannot read the catalogue: " + e, e);
        }
        zone = TimeZone.getTimeZone(attr(root, "timezone", "UTC"));
        freeProduct = attr(root, "freeproduct", "");
        for (Element parameter : children(child(root, "configuration"), "parameter")) {
            configuration.add(new String[] {parameter.getAttribute("key"), parameter.getTextContent()});
        }
        for (Element e : children(child(root, "products"), "product")) {
            Product product = new Product();
            product.id = e.getAttribute("id");
            product.kind = e.getAttribute("kind");
            product.price = e.getAttribute("price");
            product.rentPeriod = e.getAttribute("rentperiod");
            products.put(product.id, product);
        }
        for (Element e : children(child(root, "categories"), "category")) {
            roots.add(readCategory(e, null));
        }
        for (Element e : children(child(root, "vods"), "vod")) {
            Vod vod = readVod(e, null);
            titles.add(vod);
            for (Element episode : children(e, "episode")) {
                vod.episodes.add(readVod(episode, vod));
            }
        }
        for (Element e : children(child(root, "channels"), "channel")) {
            readChannel(e);
        }
        for (Element e : children(child(root, "hotkeywords"), "keyword")) {
            hotKeywords.add(e.getTextContent().trim());
        }
        Element client = child(root, "client");
        clientVersionCode = client == null ? "0" : attr(client, "versioncode", "0");
        clientNeedUpgrade = client == null ? "0" : attr(client, "needupgrade", "0");
        for (Element e : children(child(root, "pages"), "page")) {
            List<String> page = new ArrayList<String>();
            page.add(e.getAttribute("title"));
            for (Element p : children(e, "p")) {
                page.add(p.getTextContent().trim());
            }
            pages.put(e.getAttribute("name"), page);
        }
    }

    private Category readCategory(Element e, Category parent) {
        Category category = new Category();
        category.id = e.getAttribute("id");
        category.name = e.getAttribute("name");
        category.parent = parent;
        for (String name : new String[] {"genre", "area", "language", "year"}) {
            if (e.hasAttribute(name)) {
                category.filter.put(name, e.getAttribute(name));
            }
        }
        category.scope = attr(e, "scope", null);
        String order = attr(e, "order", null);
        category.order = order == null ? null : Integer.valueOf(order);
        category.picture = readPicture(child(e, "picture"));
        categories.put(category.id, category);
        for (Element child : children(e, "category")) {
            category.children.add(readCategory(child, category));
        }
        return category;
    }

    private Vod readVod(Element e, Vod series) {
        Vod vod = new Vod();
        vod.id = e.getAttribute("id");
        vod.name = e.getAttribute("name");
        vod.series = series;
        vod.index = vods.size();
        if (series == null) {
            vod.kind = e.getAttribute("kind");
            vod.genres = e.getAttribute("genres");
            vod.produceZone = e.getAttribute("producezone");
            vod.languages = e.getAttribute("languages");
            vod.ratingId = e.getAttribute("ratingid");
            vod.director = e.getAttribute("director");
            vod.actors.addAll(split(e.getAttribute("actors")));
            vod.products.addAll(split(e.getAttribute("products")));
            vod.categoryIds.addAll(split(e.getAttribute("categories")));
        } else {
            // an episode takes what describes it from its series
            vod.kind = "episode";
            vod.number = Integer.parseInt(e.getAttribute("number"));
            vod.genres = series.genres;
            vod.produceZone = series.produceZone;
            vod.languages = series.languages;
            vod.ratingId = series.ratingId;
            vod.director = series.director;
            vod.actors.addAll(series.actors);
            vod.products.addAll(series.products);
            vod.categoryIds.addAll(series.categoryIds);
            vod.introduce = series.introduce;
        }
        vod.produceDate = e.getAttribute("producedate");
        vod.visitTimes = Integer.parseInt(attr(e, "visittimes", "0"));
        Element introduce = child(e, "introduce");
        if (introduce != null) {
            vod.introduce = introduce.getTextContent().trim();
        }
        vod.picture = readPicture(child(e, "picture"));
        for (Element file : children(e, "mediafile")) {
            vod.mediaFiles.add(readMediaFile(file, vod, false));
        }
        for (Element file : children(e, "clip")) {
            vod.clips.add(readMediaFile(file, vod, true));
        }
        vods.put(vod.id, vod);
        return vod;
    }

    private MediaFile readMediaFile(Element e, Vod owner, boolean clip) {
        MediaFile file = new MediaFile();
        file.id = e.getAttribute("id");
        file.format = Integer.parseInt(attr(e, "format", "2"));
        file.codec = attr(e, "codec", "H.264");
        file.bitrate = Integer.parseInt(attr(e, "bitrate", "1000"));
        file.seconds = Integer.parseInt(attr(e, "seconds", "0"));
        file.download = "1".equals(attr(e, "download", "0"));
        file.clip = clip;
        file.picture = attr(e, "picture", null);
        file.owner = owner;
        mediaFiles.put(file.id, file);
        return file;
    }

    private void readChannel(Element e) {
        Channel channel = new Channel();
        channel.id = e.getAttribute("id");
        channel.name = e.getAttribute("name");
        channel.categoryIds.addAll(split(e.getAttribute("categories")));
        channel.pltvLength = Integer.parseInt(attr(e, "pltvlength", "0"));
        channel.picture = attr(e, "picture", null);
        for (Element p : children(e, "programme")) {
            Programme programme = new Programme();
            programme.channel = channel;
            programme.index = channel.programmes.size() + 1;
            programme.name = p.getAttribute("name");
            programme.genre = p.getAttribute("genre");
            programme.start = minutes(p.getAttribute("start"));
            programme.end = minutes(p.getAttribute("end"));
            channel.programmes.add(programme);
        }
        channels.add(channel);
        channelsById.put(channel.id, channel);
    }

    private static Picture readPicture(Element e) {
        if (e == null) {
            return null;
        }
        Picture picture = new Picture();
        picture.poster = attr(e, "poster", null);
        picture.title = attr(e, "title", null);
        picture.still = attr(e, "still", null);
        picture.ad = attr(e, "ad", null);
        picture.deflate = attr(e, "deflate", null);
        return picture;
    }

    /** Whether a category is the given one or lies below it. */
    static boolean within(Category category, Category ancestor) {
        for (Category c = category; c != null; c = c.parent) {
            if (c == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Whether a title is filed in the category or in one below it. */
    boolean filedIn(Vod vod, Category category) {
        for (String id : vod.categoryIds) {
            Category c = categories.get(id);
            if (c != null && within(c, category)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The titles a category holds in its default order: those filed in it or below it, or for a
     * category with a scope those of the scope that its filter finds.
     */
    List<Vod> titlesOf(Category category) {
        List<Vod> result = new ArrayList<Vod>();
        if (category.scope != null) {
            Category scope = categories.get(category.scope);
            if (scope == null) {
                return result;
            }
            for (Vod vod : titlesOf(scope)) {
                boolean found = true;
                for (Map.Entry<String, String> filter : category.filter.entrySet()) {
                    found &= matches(vod, filter.getKey(), filter.getValue());
                }
                if (found) {
                    result.add(vod);
                }
            }
            if (category.order != null) {
                sort(result, category.order);
            }
            return result;
        }
        for (Vod vod : titles) {
            if (filedIn(vod, category)) {
                result.add(vod);
            }
        }
        return result;
    }

    /**
     * Whether a VOD passes a filter: genre (Genre), area (Producezone), language (Language) or
     * year (Publishdate), each value a comma-separated list of which one must fit. Other names let
     * every VOD pass.
     */
    static boolean matches(Vod vod, String name, String value) {
        List<String> wanted = split(value.toLowerCase(Locale.ROOT));
        if (wanted.isEmpty()) {
            return true;
        }
        String key = name.toLowerCase(Locale.ROOT);
        String have;
        if ("genre".equals(key)) {
            have = vod.genres;
        } else if ("producezone".equals(key) || "area".equals(key)) {
            have = vod.produceZone;
        } else if ("language".equals(key)) {
            have = vod.languages;
        } else if ("publishdate".equals(key) || "year".equals(key)) {
            have = vod.produceDate.length() >= 4 ? vod.produceDate.substring(0, 4) : "";
        } else {
            return true;
        }
        for (String item : split(have.toLowerCase(Locale.ROOT))) {
            if (wanted.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts VODs by an order type: 0 data order, 1 newest, 2 most played, 3 most recently added,
     * 4 name, 5 oldest (the values of the vod_order configuration); others keep the list as it is.
     */
    static void sort(List<Vod> list, int orderType) {
        Comparator<Vod> byIndex = new Comparator<Vod>() {
            @Override
            public int compare(Vod a, Vod b) {
                return a.index - b.index;
            }
        };
        Comparator<Vod> order;
        switch (orderType) {
            case 0:
                order = byIndex;
                break;
            case 1:
                order = new Comparator<Vod>() {
                    @Override
                    public int compare(Vod a, Vod b) {
                        return b.produceDate.compareTo(a.produceDate);
                    }
                };
                break;
            case 2:
                order = new Comparator<Vod>() {
                    @Override
                    public int compare(Vod a, Vod b) {
                        return b.visitTimes - a.visitTimes;
                    }
                };
                break;
            case 3:
                order = Collections.reverseOrder(byIndex);
                break;
            case 4:
                order = new Comparator<Vod>() {
                    @Override
                    public int compare(Vod a, Vod b) {
                        return a.name.compareToIgnoreCase(b.name);
                    }
                };
                break;
            case 5:
                order = new Comparator<Vod>() {
                    @Override
                    public int compare(Vod a, Vod b) {
                        return a.produceDate.compareTo(b.produceDate);
                    }
                };
                break;
            default:
                return;
        }
        Collections.sort(list, order);
    }

    /** The channels of a category or of those below it; all channels for no category. */
    List<Channel> channelsOf(Category category) {
        List<Channel> result = new ArrayList<Channel>();
        for (Channel channel : channels) {
            boolean found = category == null;
            for (String id : channel.categoryIds) {
                Category c = categories.get(id);
                found |= c != null && within(c, category);
            }
            if (found) {
                result.add(channel);
            }
        }
        return result;
    }

    /**
     * The programmes of yesterday, today and tomorrow (days of the catalogue's zone), by channel
     * and start. The id of one is the channel id, the day (yyyyMMdd) and the slot number.
     */
    List<PlayBill> playBills(long now) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        day.setTimeZone(zone);
        Calendar midnight = Calendar.getInstance(zone, Locale.ROOT);
        midnight.setTimeInMillis(now);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_MONTH, -1);
        long[] days = new long[3];
        for (int i = 0; i < days.length; i++) {
            days[i] = midnight.getTimeInMillis();
            midnight.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<PlayBill> result = new ArrayList<PlayBill>();
        for (Channel channel : channels) {
            for (long start : days) {
                String date = day.format(new Date(start));
                for (Programme programme : channel.programmes) {
                    PlayBill bill = new PlayBill();
                    bill.id = channel.id + date + (programme.index < 10 ? "0" : "") + programme.index;
                    bill.programme = programme;
                    bill.start = start + programme.start * 60000L;
                    bill.end = start + programme.end * 60000L;
                    result.add(bill);
                }
            }
        }
        return result;
    }

    /** Splits a comma-separated list, dropping blanks. */
    static List<String> split(String list) {
        List<String> result = new ArrayList<String>();
        if (list != null) {
            for (String item : list.split(",")) {
                if (!item.trim().isEmpty()) {
                    result.add(item.trim());
                }
            }
        }
        return result;
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    private static String attr(Element e, String name, String fallback) {
        return e.hasAttribute(name) ? e.getAttribute(name) : fallback;
    }

    static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The child elements of the given name; all child elements for a null name. */
    static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<Element>();
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(n.getNodeName()))) {
                    result.add((Element) n);
                }
            }
        }
        return result;
    }
}
