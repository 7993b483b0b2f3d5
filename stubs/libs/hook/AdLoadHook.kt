// Stand-in for the `hook` package (not served): the point where the banner helpers would hand
// their ad request to the ad network. No ad is loaded here, so it does nothing.
package hook

object AdLoadHook {
    fun run() {}
}
