package quavinia.api;

/**
 * Element of GetPrintFilesAPIResponse.files. Nothing reads its members, so it holds none.
 */
public class GetPrintFile
{
}
