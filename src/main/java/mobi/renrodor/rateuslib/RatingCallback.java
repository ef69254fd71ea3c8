package mobi.renrodor.rateuslib;

/**
 * Told when the user has picked a rating.
 */
interface RatingCallback {
    void onRating();
}
