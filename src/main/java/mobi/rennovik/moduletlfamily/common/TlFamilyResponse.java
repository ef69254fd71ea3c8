package mobi.rennovik.moduletlfamily.common;

import java.util.List;

/**
 * The app-wall answer read with Gson: {"data": [ ...entries ]}.
 */
public class TlFamilyResponse {

    private List<FamilyItemData> data;

    public List<FamilyItemData> getData() {
        return data;
    }
}
