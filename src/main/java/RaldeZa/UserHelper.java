/*
 * Builds the server addresses the app calls. Each static method joins ServerUrl, Path and a fixed
 * endpoint segment into one string and returns it. No state is kept besides those two fields. The
 * fields are read on every call and not cached, so reassigning either one changes every address
 * built after that, and no call has to come first.
 */
package RaldeZa;

public class UserHelper {
    /**
     * Must end with a slash, because Path is appended directly with no separator; the same holds
     * for Path before each endpoint segment.
     */
    public static String ServerUrl = "https://app.example/";
    /**
     * Public and not final, so any code can swap the API prefix at runtime; addresses already
     * built and stored elsewhere keep the old value.
     */
    public static String Path = "portal_v2/api/index.php/";
    public static String _RegisterUser() {
        return ServerUrl + Path + "register/RegisterUser/";
    }

    public static String _LoginUser() {
        return ServerUrl + Path + "login/LoginUser/";
    }

    public static String _forgotPassword() {
        return ServerUrl + Path + "forgot/forgotpassword";
    }

    public static String _LoginUserByTwitter() {
        // Returns the same address as _RegisterUser, so Twitter login uses the register endpoint.
        return ServerUrl + Path + "register/RegisterUser/";
    }

    public static String _LoginUserByFacebook() {
        // Same string as _RegisterUser and _LoginUserByTwitter.
        return ServerUrl + Path + "register/RegisterUser/";
    }

    public static String _GetCategoryList() {
        return ServerUrl + Path + "category/GetCategoryList";
    }
    public static String _GetSubCategoryList() {
        return ServerUrl + Path + "category/GetSubCategoryList";
    }
    public static String _GetSubCategoryList_with_makemyday() {
        // Points at the LoginOption2 segment under category, not at a makemyday path.
        return ServerUrl + Path + "category/LoginOption2";
    }
    public static String _GetRecommendedPlacesByCategoryId() {
        return ServerUrl + Path + "recommended/GetRecommendedPlacesByCategoryId";
    }
    public static String _GetFilterListByCategoryId() {
        return ServerUrl + Path + "Category/GetCategoryFilters/";
    }
    public static String _GetAllNearByPlaces() {
        return ServerUrl + Path + "places/GetNearbyPlaces";
    }
    public static String _GetAllFaqList() {
        return ServerUrl + Path + "faq/GetFaq";
    }
    public static String _GetCommentsListAll() {
        return ServerUrl + Path + "comments/GetComments";
    }
    public static String _GetPlacesByCategoryId() {
        return ServerUrl + Path + "places/GetPlacesByCategoryId";
    }
    public static String _GetBookmarksByCategoryId() {
        return ServerUrl + Path + "bookmarks/GetBookmarksByCatId";
    }
    public static String _GetInformationPagesByCategoryId() {
        return ServerUrl + Path + "infopages/GetInformationPagesByCategoryId";
    }
    public static String _SearchPlaces() {
        return ServerUrl + Path + "places/SearchPlaces";
    }
    public static String _SearchEvent() {
        return ServerUrl + Path + "events/SearchEvents";
    }
    public static String _GalleryList() {
        return ServerUrl + Path + "places/GetPlacesGallery";
    }
    public static String _PostCommentInPlace() {
        return ServerUrl + Path + "places/PlaceComments";
    }
    public static String _PostCommentInEvents() {
        return ServerUrl + Path + "events/EventComments";
    }
    public static String _SetBookMark() {
        return ServerUrl + Path + "places/SetBookmark";
    }
    public static String _removeBookMark() {
        // Removal goes under bookmarks, while setting a bookmark in _SetBookMark goes under
        // places, so the two addresses do not share a prefix.
        return ServerUrl + Path + "bookmarks/RemoveBookmark";
    }
public static String _GetEventListByDate_calender() {
        return ServerUrl + Path + "events/GetCalenderEvents";
    }
public static String _GetCategoryListForPMT() {
        return ServerUrl + Path + "makemyday/GetCategoriesForPlan";
    }
    public static String _GetSubCategoryListForPMT() {
        return ServerUrl + Path + "makemyday/GetSubCategoriesForPlan";
    }
    public static String _GetPlaceListForPMTByCAtId() {
        return ServerUrl + Path + "makemyday/GetPlacesByCatIdForPlan";
    }
    public static String _SavePlane() {
        return ServerUrl + Path + "makemyday/SavePlan";
    }
    public static String _SavePlane_existing() {
        return ServerUrl + Path + "makemyday/SetUserExisitingPlan";
    }
    public static String _RatePlane() {
        return ServerUrl + Path + "makemyday/RatePlan";
    }
    public static String _GetPlanesReviewsListAll() {
        return ServerUrl + Path + "makemyday/GetPlanInfo";
    }
    public static String _GetAllPlanInfo() {
        return ServerUrl + Path + "makemyday/GetAllPlanInfo";
    }
    public static String _GetPMT_images() {
        return ServerUrl + Path + "makemyday/Getmakemydayimages";
    }
    public static String _Get_bookmark_place() {
        return ServerUrl + Path + "bookmarks/GetPlacesBookmarks";
    }
    public static String _Get_bookmark_event() {
        return ServerUrl + Path + "bookmarks/GetEventsBookmarks";
    }
    public static String _RemoveActivePlan() {
        return ServerUrl + Path + "makemyday/RemoveActivePlan";
    }

}
