#!/usr/bin/env python3
"""Stand-in for the app's HTTP backends (clinic API, account API, video-call signalling, the sign-in
service and the web flow's logout), which can't be had here. It answers on HTTPS for the hosts the
app's code names (se.tortetia.network.ApiMode), keeps its state in memory and reads the clinic list
from clinics.json beside it on every request.

Start:  python3 stubs/backend/server.py [--port 443]
It writes into target/backend/: a certificate for those hosts, a Java trust store holding it
(truststore.jks, password "changeit") and a JVM hosts file (hosts) mapping the hosts to 127.0.0.1.
The app is pointed at it by the JVM settings the README's start command passes:
  -Djdk.net.hosts.file=target/backend/hosts -Djavax.net.ssl.trustStore=target/backend/truststore.jks
"""
import argparse, base64, hashlib, itertools, json, os, re, secrets, ssl, subprocess, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, urlencode

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
OUT = os.path.join(ROOT, 'target', 'backend')
API_MODE = os.path.join(ROOT, 'src/main/java/se/tortetia/network/ApiMode.kt')


def hosts():
    """The hosts of ApiMode, and those of the links in the clinic list (booking pages)."""
    with open(API_MODE, encoding='utf-8') as f, open(os.path.join(HERE, 'clinics.json'), encoding='utf-8') as g:
        return sorted(set(re.findall(r'"https://([^/"]+)', f.read() + g.read())))


def prepare(names):
    """Certificate, trust store and hosts file for the given host names."""
    os.makedirs(OUT, exist_ok=True)
    cert, key, store = (os.path.join(OUT, n) for n in ('cert.pem', 'key.pem', 'truststore.jks'))
    if not os.path.exists(store):
        san = ','.join('DNS:' + n for n in names)
        subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '3650',
                        '-subj', '/CN=ptj-backend-stand-in', '-addext', 'subjectAltName=' + san,
                        '-keyout', key, '-out', cert], check=True, capture_output=True)
        subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stand-in', '-file', cert,
                        '-keystore', store, '-storepass', 'changeit'], check=True, capture_output=True)
    with open(os.path.join(OUT, 'hosts'), 'w') as f:
        f.writelines(f'127.0.0.1 {n}\n' for n in names)
    return cert, key


POLLS_TO_COMPLETE = int(os.environ.get('BANKID_POLLS', '3'))
POLLS_TO_ANSWER = int(os.environ.get('CALL_POLLS', '3'))
REFRESH_EXPIRES_IN = int(os.environ.get('REFRESH_EXPIRES_IN', '1800'))
USER_NAME = os.environ.get('USER_NAME', 'Test Testsson')

lock = threading.Lock()
ids = itertools.count(1)
orders = {}      # order id -> {challenge, redirect_uri, polls, status, hint, qr}
codes = {}       # authorization code -> order id
tokens = {}      # access or refresh token -> user name
removals = set() # user names with a removal request
calls = {}       # video id -> {status, polls}


def b64url(data):
    return base64.urlsafe_b64encode(data).rstrip(b'=').decode()


def jwt(claims):
    """An unsigned JSON web token with the given claims."""
    return '.'.join(b64url(json.dumps(part).encode()) for part in ({'alg': 'none', 'typ': 'JWT'}, claims)) + '.'


def new_tokens(name):
    now = int(time.time())
    access = jwt({'name': name, 'iat': now, 'jti': secrets.token_hex(8)})
    refresh = secrets.token_hex(16)
    tokens[access] = tokens[refresh] = name
    return {'access_token': access, 'refresh_token': refresh, 'id_token': jwt({'name': name, 'iat': now}),
            'refresh_expires_in': REFRESH_EXPIRES_IN, 'token_type': 'Bearer'}


def user(h):
    """The user of the request's bearer token, or None."""
    auth = h.headers.get('Authorization', '')
    return tokens.get(auth[7:]) if auth.startswith('Bearer ') else None


def bankid_auth(h, q):
    """Starts an order for the PKCE challenge (Keycloak's auth endpoint with the BankID flow)."""
    with lock:
        oid = str(next(ids))
        orders[oid] = {'challenge': q.get('code_challenge', [''])[0], 'redirect_uri': q.get('redirect_uri', [''])[0],
                       'polls': 0, 'status': 'pending', 'hint': 'outstandingTransaction', 'qr': 0}
    base = f'https://{h.headers["Host"]}/bankid/orders/{oid}'
    h.reply(200, {'pollingUrl': base + '/collect', 'qrPollingUrl': base + '/qr', 'cancelUrl': base + '/cancel',
                  'autostarttoken': 'autostart-' + oid, 'qrData': f'bankid.{oid}.0'})


def bankid_collect(h, q, oid):
    with lock:
        order = orders.get(oid)
        if order is None:
            return h.reply(404, {'error': 'no such order'})
        order['polls'] += 1
        if order['status'] == 'pending' and order['polls'] >= POLLS_TO_COMPLETE:
            order['status'] = 'complete'
        body = {'status': order['status']}
        if order['status'] == 'complete':
            body['completionUrl'] = f'https://{h.headers["Host"]}/bankid/orders/{oid}/completion'
        else:
            body['messageShortName'] = order['hint']
    h.reply(200, body)


def bankid_qr(h, q, oid):
    with lock:
        order = orders.get(oid)
        if order is None:
            return h.reply(404, {'error': 'no such order'})
        order['qr'] += 1
        h.reply(200, {'qrData': f'bankid.{oid}.{order["qr"]}.{int(time.time())}'})


def bankid_set(status, hint):
    """Stand-in controls: completes an order, or fails it with a hint code (?hint=RFA6, the default: cancelled)."""
    def handler(h, q, oid):
        with lock:
            order = orders.get(oid) if oid != 'latest' else (orders[max(orders, key=int)] if orders else None)
            if order is None:
                return h.reply(404, {'error': 'no such order'})
            order['status'] = status
            order['hint'] = q.get('hint', [hint])[0]
        h.reply(200, {'status': status})
    return handler


def bankid_completion(h, q, oid):
    """Redirects to the redirect URI that the order's /auth request gave, with an authorization code, as Keycloak does."""
    with lock:
        order = orders.get(oid)
        if order is None or order['status'] != 'complete':
            return h.reply(400, {'error': 'order not complete'})
        code = secrets.token_hex(8)
        codes[code] = oid
    query = urlencode({'code': code, 'session_state': 'state-' + oid})
    uri = order['redirect_uri']
    h.reply(302, headers=[('Location', uri + ('&' if '?' in uri else '?') + query),
                          ('Set-Cookie', f'KEYCLOAK_IDENTITY=identity-{oid}; Path=/; Secure')])


def token(h, q):
    form = {k: v[0] for k, v in parse_qs(h.body.decode()).items()}
    with lock:
        if form.get('grant_type') == 'authorization_code':
            oid = codes.pop(form.get('code', ''), None)
            challenge = b64url(hashlib.sha256(form.get('code_verifier', '').encode()).digest())
            if oid is None or orders[oid]['challenge'] != challenge:
                return h.reply(400, {'error': 'invalid_grant'})
            return h.reply(200, new_tokens(USER_NAME))
        if form.get('grant_type') == 'refresh_token' and form.get('refresh_token') in tokens:
            return h.reply(200, new_tokens(tokens.pop(form['refresh_token'])))
    h.reply(400, {'error': 'invalid_grant'})


def removal_request(h, q):
    name = user(h)
    if name is None:
        return h.reply(401, {'error': 'unauthorized'})
    with lock:
        removals.add(name)
    h.reply(201, {'status': 'requested'})


def removal_status(h, q):
    name = user(h)
    if name is None:
        return h.reply(401, {'error': 'unauthorized'})
    h.reply(200, {'status': 'requested'}) if name in removals else h.reply(404, {'error': 'no request'})


def video_id(h):
    return json.loads(h.body or b'{}').get('videoId', '')


def init_call(h, q):
    if user(h) is None:
        return h.reply(401, {'error': 'unauthorized'})
    with lock:
        calls[video_id(h)] = {'status': 'pending', 'polls': 0}
    h.reply(200, {'status': 'pending'})


def wait_for_answer(h, q, vid):
    if user(h) is None:
        return h.reply(401, {'error': 'unauthorized'})
    with lock:
        call = calls.setdefault(vid, {'status': 'pending', 'polls': 0})
        call['polls'] += 1
        if call['status'] == 'pending' and call['polls'] >= POLLS_TO_ANSWER:
            call['status'] = 'accepted'
        body = {'status': call['status']}
        if call['status'] == 'accepted':
            body['session'] = {'data': {'videoId': vid, 'orgId': 'org-1', 'caseId': 'case-' + vid,
                                        'sessionId': 'session-' + vid, 'currentState': 'accepted'}}
            body['credentials'] = {'data': {'apiKey': 'stand-in-key', 'token': 'token-' + vid}}
    h.reply(200, body)


def end_call(status):
    def handler(h, q):
        if user(h) is None:
            return h.reply(401, {'error': 'unauthorized'})
        with lock:
            calls.setdefault(video_id(h), {'polls': 0})['status'] = status
        h.reply(200, {'status': status})
    return handler


def set_call(status):
    """Stand-in controls: the clinic accepts, rejects or ends a call (videoId 'latest' for the newest)."""
    def handler(h, q, vid):
        with lock:
            if vid == 'latest' and calls:
                vid = list(calls)[-1]
            calls.setdefault(vid, {'polls': 0})['status'] = status
        h.reply(200, {'videoId': vid, 'status': status})
    return handler


def page(h, q, *_):
    """A plain page for the web flow and the booking site, which can't be had here."""
    h.reply(200, f'<html><body><h1>{h.headers["Host"]}</h1><p>{h.path}</p></body></html>'.encode(),
            content_type='text/html; charset=utf-8')


def clinics(query):
    """The clinic list, less the types whose query flag is false."""
    with open(os.path.join(HERE, 'clinics.json'), encoding='utf-8') as f:
        body = json.load(f)
    wanted = {t for t in ('primary', 'specialist', 'dental') if query.get(t, ['true'])[0] != 'false'}
    for region in body['regions']:
        region['clinics'] = [c for c in region.get('clinics') or [] if c['type'] in wanted]
    return body


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def reply(self, status, body=None, content_type='application/json', headers=()):
        data = b'' if body is None else (body if isinstance(body, bytes) else json.dumps(body).encode())
        self.send_response(status)
        for k, v in headers:
            self.send_header(k, v)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self, method):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        length = int(self.headers.get('Content-Length') or 0)
        self.body = self.rfile.read(length) if length else b''
        for m, pattern, handler in ROUTES:
            match = re.fullmatch(pattern, url.path)
            if m == method and match:
                return handler(self, query, *match.groups())
        self.reply(404, {'error': 'not found', 'path': url.path})

    def do_GET(self):
        self.route('GET')

    def do_POST(self):
        self.route('POST')


REALM = r'/auth/realms/mittptj/protocol/openid-connect'
ROUTES = [
    ('GET', r'/all-clinics', lambda h, q: h.reply(200, clinics(q))),
    ('GET', REALM + r'/auth', bankid_auth),
    ('POST', REALM + r'/token', token),
    ('GET', REALM + r'/logout', lambda h, q: h.reply(204)),
    ('GET', r'/bankid/orders/(\w+)/collect', bankid_collect),
    ('GET', r'/bankid/orders/(\w+)/qr', bankid_qr),
    ('GET', r'/bankid/orders/(\w+)/completion', bankid_completion),
    ('POST', r'/bankid/orders/(\w+)/complete', bankid_set('complete', '')),
    ('POST', r'/bankid/orders/(\w+)/fail', bankid_set('failed', 'RFA6')),
    ('POST', r'/removalRequests', removal_request),
    ('GET', r'/removalRequests', removal_status),
    ('POST', r'/initcall', init_call),
    ('GET', r'/waitforanswer/([^/]+)', wait_for_answer),
    ('POST', r'/patient-end', end_call('ended')),
    ('POST', r'/patient-abort', end_call('aborted')),
    ('POST', r'/calls/([^/]+)/(?:accept)', set_call('accepted')),
    ('POST', r'/calls/([^/]+)/(?:reject)', set_call('rejected')),
    ('POST', r'/calls/([^/]+)/(?:end)', set_call('ended')),
    ('GET', r'/.*', page),
]


def main():
    parser = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    parser.add_argument('--port', type=int, default=443)
    args = parser.parse_args()
    cert, key = prepare(hosts())
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print(f'backend stand-in on https://127.0.0.1:{args.port} for {len(hosts())} hosts; files in {OUT}', flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
