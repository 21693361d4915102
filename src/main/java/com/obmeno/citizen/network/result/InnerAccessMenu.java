/*
 * Describes one node of a menu tree delivered as JSON. Each node has display text in two
 * languages, navigation and URL fields, a visibility int, a login flag, a raw tags string, and
 * three nested lists of the same type (menu, child_menu, sub_child_menu) plus topics, so Gson
 * decodes a whole tree in one pass. The tags string is kept raw and is only parsed into
 * AccessMenuTags when getTags is called. Instances also pass between Android components as
 * Parcelable. writeToParcel and the private Parcel constructor must use the same field order, and
 * nested lists are written and read recursively.
 */
package com.obmeno.citizen.network.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmeno.citizen.model.AccessMenuTags;
import com.obmeno.citizen.utils.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InnerAccessMenu implements Parcelable {

    @Expose
    @SerializedName("id")
    private String  id;

    @Expose
    @SerializedName("name")
    private String  name;

    @Expose
    @SerializedName("name_hi")
    private String  name_hi;

    @Expose
    @SerializedName("nav_name")
    private String  nav_name;

    @Expose
    @SerializedName("desc")
    private String  desc;

    @Expose
    @SerializedName("web_url")
    private String  web_url;

    @Expose
    @SerializedName("view_opt")
    private String  view_opt;

    @Expose
    @SerializedName("icon_url")
    private String  icon_url;

    /**
     * Stored as an int, not a boolean; an absent key gives 0. Values are returned as-is, with no
     * mapping to true or false.
     */
    @Expose
    @SerializedName("is_visible")
    private int     is_visible;

    @Expose
    @SerializedName("place_call")
    private String  place_call;

    @Expose
    @SerializedName("menu")
    private List<InnerAccessMenu>   menu;

    @Expose
    @SerializedName("child_menu")
    private List<InnerAccessMenu>   child_menu;

    @Expose
    @SerializedName("sub_child_menu")
    private List<InnerAccessMenu>   sub_child_menu;


    @Expose
    @SerializedName("topics")
    private List<InnerTopic>        topics;

    /**
     * Raw JSON text kept as a string. getTags decodes it again on every call, and the result is
     * not cached.
     */
    @Expose
    @SerializedName("tags")
    private String                  tags;

    @Expose
    @SerializedName("display_type")
    private String                  display_type;


    @Expose
    @SerializedName("is_login_required")
    private boolean                 isLoginRequired;

    @Expose
    @SerializedName("email")
    private String                  email;

    private int drawableId;

    /**
     * Public no-arg constructor, used when building instances by hand. Gson can also use it to
     * create instances while decoding.
     */
    public InnerAccessMenu() {
    }


    public String getName_hi() {
        return name_hi;
    }

    public void setName_hi(String name_hi) {
        this.name_hi = name_hi;
    }

    public List<InnerTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<InnerTopic> topics) {
        this.topics = topics;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNavName() {
        return nav_name;
    }

    public void setNavName(String nav_name) {
        this.nav_name = nav_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getWebUrl() {
        return web_url;
    }

    public void setWebUrl(String web_url) {
        this.web_url = web_url;
    }

    public String getViewOpt() {
        return view_opt;
    }

    public void setViewOpt(String view_opt) {
        this.view_opt = view_opt;
    }

    public String getIconUrl() {
        return icon_url;
    }

    public void setIconUrl(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * Returns the raw int despite the "is" prefix, so callers compare it themselves.
     */
    public int isVisible() {
        return is_visible;
    }

    public void setVisible(int is_visible) {
        this.is_visible = is_visible;
    }

    public String getPlaceCall() {
        return place_call;
    }

    public void setPlaceCall(String place_call) {
        this.place_call = place_call;
    }

    public List<InnerAccessMenu> getChildMenu() {
        return child_menu;
    }

    public void setChildMenu(List<InnerAccessMenu> child_menu) {
        this.child_menu = child_menu;
    }


    public List<InnerAccessMenu> getSubChildMenu() {
        return sub_child_menu;
    }

    public void setSubChildMenu(List<InnerAccessMenu> sub_child_menu) {
        this.sub_child_menu = sub_child_menu;
    }

    public void setMenu(List<InnerAccessMenu> menu) {
        this.menu = menu;
    }

    public List<InnerAccessMenu> getMenu() {
        return menu;
    }

    public String getDisplayType() {
        return display_type;
    }

    public void setDisplayType(String display_type) {
        this.display_type = display_type;
    }

    /**
     * Decodes tags with JsonParser.unmarshall each time. Any exception is printed and swallowed,
     * and a null result from the parser also comes back as null, so a bad tags value never throws
     * here. Callers must null-check the return value.
     */
    public AccessMenuTags getTags() {
        AccessMenuTags m = null;
        try {
            m = JsonParser.unmarshall(tags, AccessMenuTags.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(m != null) {
            return m;
        }
        return null;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the parcel layout, and the private constructor reads back in exactly
     * this sequence. Adding, removing or reordering a field here needs the same change there;
     * otherwise every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nav_name);
        dest.writeString(this.desc);
        dest.writeString(this.web_url);
        dest.writeString(this.view_opt);
        dest.writeString(this.place_call);
        dest.writeString(this.email);
        dest.writeString(this.icon_url);
        dest.writeString(this.display_type);
        dest.writeString(this.tags);
        dest.writeInt(this.is_visible);
        // writeList sends each element through writeValue, so child menus are written by their own
        // writeToParcel, recursively down the tree.
        dest.writeList(this.menu);
        dest.writeList(this.child_menu);
        dest.writeList(this.sub_child_menu);
        dest.writeList(this.topics);
        // Stored as one byte, 1 for true and 0 for false, and read back in the constructor by
        // comparing against 0.
        dest.writeByte(this.isLoginRequired ? (byte) 1 : (byte) 0);
        dest.writeInt(this.drawableId);
        dest.writeString(this.name_hi);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; only CREATOR calls it.
     */
    private InnerAccessMenu(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.nav_name = in.readString();
        this.desc = in.readString();
        this.web_url = in.readString();
        this.view_opt = in.readString();
        this.place_call = in.readString();
        this.email = in.readString();
        this.icon_url = in.readString();
        this.display_type = in.readString();
        this.tags = in.readString();
        this.is_visible = in.readInt();
        // Each list is created before readList fills it, so a list that was null when written
        // comes back empty rather than null.
        this.menu = new ArrayList<InnerAccessMenu>();
        in.readList(this.menu, InnerAccessMenu.class.getClassLoader());
        this.child_menu = new ArrayList<InnerAccessMenu>();
        in.readList(this.child_menu, InnerAccessMenu.class.getClassLoader());
        this.sub_child_menu = new ArrayList<InnerAccessMenu>();
        in.readList(this.sub_child_menu, InnerAccessMenu.class.getClassLoader());
        this.topics = new ArrayList<InnerTopic>();
        in.readList(this.topics, InnerTopic.class.getClassLoader());
        this.isLoginRequired = in.readByte() != 0;
        this.drawableId = in.readInt();
        this.name_hi = in.readString();
    }

    /**
     * Required by the Parcelable contract. Android calls it to rebuild single instances, including
     * nested child menus, and arrays from a parcel.
     */
    public static final Parcelable.Creator<InnerAccessMenu> CREATOR = new Parcelable.Creator<InnerAccessMenu>() {
        @Override
        public InnerAccessMenu createFromParcel(Parcel source) {
            return new InnerAccessMenu(source);
        }

        @Override
        public InnerAccessMenu[] newArray(int size) {
            return new InnerAccessMenu[size];
        }
    };

    /**
     * Reads the isLoginRequired field; false when the JSON key was absent, since the field is
     * primitive.
     */
    public boolean istLoginRequired() {
        return isLoginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        isLoginRequired = loginRequired;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns 0 until setDrawableId or a parcel sets a value.
     */
    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
