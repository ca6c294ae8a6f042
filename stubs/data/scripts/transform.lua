-- version 2, from the stand-in server
-- Page transform called by ResourcesGetRunnable as transform(tempPath, targetPath, uri):
-- fetches uri into tempPath, turns each <a href="url">name</a> into an <item>, writes targetPath.
-- Returns 0 on success.
local http = luajava.bindClass("com.calbedor.commonframework.util.ForJniHttpUtility")

function transform(tempPath, targetPath, uri)
	if http:httpGetResultToFile(uri, tempPath) ~= 0 then return 1 end
	local f = io.open(tempPath, "r")
	if not f then return 1 end
	local page = f:read("*a")
	f:close()
	os.remove(tempPath)
	local out = io.open(targetPath, "w")
	if not out then return 1 end
	out:write('<?xml version="1.0" encoding="utf-8"?>\n<items>\n')
	for url, name in page:gmatch('<a href="(.-)">(.-)</a>') do
		out:write("<item><name>", name, "</name><resources><resourcesname>", name,
			"</resourcesname><resourcesurl>", url, "</resourcesurl></resources></item>\n")
	end
	out:write("</items>\n")
	out:close()
	return 0
end
