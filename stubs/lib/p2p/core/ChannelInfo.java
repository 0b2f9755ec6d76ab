// Stand-in for the P2P SDK's channel parameter handed to the video view (lib.p2p.core.ChannelInfo; the
// SDK is not available). The app only passes it through, so it carries nothing here.
package lib.p2p.core;

public class ChannelInfo {
}
