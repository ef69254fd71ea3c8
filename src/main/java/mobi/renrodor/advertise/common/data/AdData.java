package mobi.renrodor.advertise.common.data;

/**
 * The data of a loaded ad, as handed to AdCallback.onLoadAdSuccess.
 */
public abstract class AdData {
}
